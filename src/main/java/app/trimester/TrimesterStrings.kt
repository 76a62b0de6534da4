/*
 * Maps a trimester number to a Phrase-formatted label and to a plain description string.
 */
package app.trimester

import android.content.Context
import app.weightchart.resources.ChartIds
import com.squareup.phrase.Phrase

fun formatTrimesterLabel(trimester: Int, context: Context): String {
    // Values outside 1..3 get the generic label. Every format needs a trimester key, because
    // Phrase rejects unknown keys.
    val format = when (trimester) {
        1 -> ChartIds.firstTrimesterLabel
        2 -> ChartIds.secondTrimesterLabel
        3 -> ChartIds.thirdTrimesterLabel
        else -> ChartIds.trimesterLabel
    }
    return Phrase.from(context.resources, format).put("trimester", trimester).format().toString()
}

/**
 * Anything but 1 or 2, including 0 or 4, gets the third-trimester text.
 */
fun getTrimesterDescription(trimester: Int, context: Context) = context.getString(when (trimester){
    1 -> ChartIds.firstTrimesterDescription
    2 -> ChartIds.secondTrimesterDescription
    else -> ChartIds.thirdTrimesterDescription
})
