package com.britezo.ovia.utils

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import app.resources.ColorIds

/**
 * Builds a pattern from the specified [phrase], matching as a whole-phrase.
 *
 * Whole-phrase matches:
 * jack
 * jack.
 * "jack"
 * .jack.
 *
 * Non-whole phrase matches:
 * jackjones
 * notjack
 * otherjack
 * jack-
 *  -jack
 */
object LinkifyUtils {
fun buildPhrasePattern(phrase: String): Pattern =
    Pattern.compile("(?<![\\w-+()/])${Pattern.quote(phrase)}(?![\\w-+()/])", Pattern.CASE_INSENSITIVE)

fun buildPatternFromList(textList: Collection<String>): Pattern {
    return Pattern.compile(
        "(?<![\\w-+()/])(${textList.joinToString("|") { Pattern.quote(it) }})(?![\\w-+()/])",
        Pattern.CASE_INSENSITIVE
    )
}

/**
 * Creates a link for the specified [phrase] that navigates to the specified [linkUrl]
 * when clicked in this text view.
 */
fun linkifyPhrase(textView: TextView, phrase: String, linkUrl: String): TextView = with(textView) {
    Linkify.addLinks(
        this,
        buildPhrasePattern(phrase),
        null,
        null,
        { _, _ -> linkUrl }
    )
    this
}

/**
 * Recolors url spans to a custom color
 */
fun recolorUrlSpans(textView: TextView, color: Int?) = with(textView) {
    val spannable = SpannableString(text)
    val currentSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

    val newColor = color ?: ContextCompat.getColor(context, ColorIds.linkColor)

    for (span in currentSpans) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)

        val isValidSpan = (0..<end).contains(start)
        val isValidEndPoint = (end..spannable.length).contains(end)

        // Links with a "tel:" scheme keep their original span
        if (isValidSpan && isValidEndPoint && !UriUtils.isTelUrl(span.url)) {
            spannable.removeSpan(span)
            spannable.setSpan(CustomTabUrlSpan(newColor, span.url), start, end, 0)
        }
    }

    text = spannable
}
}
