/*
 * Holds a Context so mappers can call DateFormatter without one.
 */
package timeline.mapper

import android.content.Context

class DateResolver(
    private val context: Context,
) {

    fun formatDate(date: String?): String = DateFormatter.formatDateString(context, date)
}
