package spans

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import app.spans.FontSpan
import com.britezo.fonts.Font

/**
 * Text with some of its parts set in the bold face.
 */
object SpanUtils {

    /**
     * [text] with the first occurrence of each of [substrings] in the semi-bold font; a substring
     * the text doesn't hold is skipped.
     */
    fun boldSubstrings(context: Context?, text: String, substrings: List<String>): Spannable {
        val spannable = SpannableString(text)
        substrings.forEach { part ->
            val start = text.indexOf(part)
            if (part.isNotEmpty() && start >= 0) {
                spannable.setSpan(
                    FontSpan(context, Font.SEMI_BOLD),
                    start,
                    start + part.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
}
