package utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import app.spans.FontSpan
import com.britezo.fonts.BoldWord
import com.britezo.fonts.Font

/**
 * Bolds the words of a search result that matched the search.
 */
object IconUtils {

    /**
     * [text] with each occurrence of [boldWord] (ignoring case) set in the semi-bold font.
     */
    @JvmStatic
    fun createTextWithBoldWord(context: Context?, text: String?, boldWord: String?): Spannable {
        val spannable = SpannableString(text.orEmpty())
        if (boldWord.isNullOrEmpty()) return spannable
        var start = spannable.indexOf(boldWord, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(
                FontSpan(context, Font.SEMI_BOLD),
                start,
                start + boldWord.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = spannable.indexOf(boldWord, start + boldWord.length, ignoreCase = true)
        }
        return spannable
    }

    /**
     * [text] with the ranges the server marked ([BoldWord] position and length) set in the
     * semi-bold font; ranges outside the text are skipped.
     */
    @JvmStatic
    fun createTextWithBoldWords(context: Context?, text: String?, boldWords: List<BoldWord>?): Spannable {
        val spannable = SpannableString(text.orEmpty())
        boldWords.orEmpty().forEach { word ->
            val end = word.position + word.length
            if (word.position >= 0 && word.length > 0 && end <= spannable.length) {
                spannable.setSpan(
                    FontSpan(context, Font.SEMI_BOLD),
                    word.position,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
}
