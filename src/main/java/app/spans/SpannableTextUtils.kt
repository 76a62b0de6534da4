/*
 * Builds styled text: a color span on the first occurrence of a substring, a semi-bold span on
 * inserted or appended text, and a colored asterisk after a hint. unescapeUnicodeChar turns a hex
 * code at the end of a string into a single character.
 */
package app.spans

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.britezo.fonts.Font

object SpannableTextUtils {

    fun colorText(
        context: Context,
        fullText: String,
        textToColor: String,
        colorResId: Int,
    ): SpannableString {

        // The span covers the first match only.
        val start = fullText.indexOf(textToColor)
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, colorResId)),
            start,
            start + textToColor.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun unescapeUnicodeChar(str: String?): String {
        var result = str ?: return ""
        // Strings of four characters or fewer come back unchanged; longer ones become one
        // character from their last four read as hex, so "U+0041" gives "A".
        if (result.length > 4) {
            val suffix = result.substring(result.length - 4)
            result = suffix.toInt(16).toChar().toString()
        }
        return result
    }

    fun boldText(context: Context?, regularText: String, boldText: String): Spannable {
        // "Take [bold] now" with "2 pills" becomes "Take 2 pills now", and the span then covers
        // positions 5 to 12.
        val spannableString = if (regularText.contains("[bold]")) {
            SpannableString(regularText.replace("[bold]", boldText))
        } else {
            SpannableString(regularText + boldText)
        }
        val spanStart = spannableString.toString().indexOf(boldText)
        val spanEnd = spanStart + boldText.length
        spannableString.setSpan(
            FontSpan(context, Font.SEMI_BOLD),
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun hintWithRequiredMark(
        context: Context,
        hint: String,
        colorResId: Int,
    ): SpannableString = colorText(
        context,
        "$hint*",
        "*",
        colorResId
    )
}
