package com.britezo.ovia.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.squareup.phrase.Phrase
import app.spans.FontSpan
import app.resources.ColorIds
import java.util.regex.Matcher

/**
 * A custom TextView processor that uses [android.text.util.Linkify]
 *
 * Example of use:
 * LinkifiedText.fromResource(
 *      textView, R.string.full_text)
 *      .addLink("[link_1]", R.string.first_link_text, "https://first.example")
 *      .addLink("[link_2]", R.string.second_link_text, "https://second.example")
 *      .applyLinks()
 *
 * @param textView A text view to which apply the text
 * @param fullText String to process
 */
class LinkifiedText(
    private var textView: TextView,
    private var fullText: CharSequence
) {

    companion object Factory {

        fun fromText(textView: TextView, fullString: CharSequence): LinkifiedText {
            return LinkifiedText(textView, fullString)
        }

        fun fromResource(textView: TextView, @StringRes resFullText: Int): LinkifiedText {
            return LinkifiedText(textView, textView.resources.getString(resFullText))
        }

        /**
         * Linkify passes the matched display text as url, so this looks up by the text shown, not
         * the placeholder; text with no entry gets an empty URL.
         */
        private fun resolveUrl(
            links: HashMap<String, LinkData>, text: Matcher, url: String
        ): String {
            val data = links[url]
            return data?.linkUrl ?: ""
        }
    }

    /**
     * textColor of Color.WHITE means "use the default link color" (see applyLinks), and typeface
     * -1 means no font is applied.
     */
    data class LinkData(
        @StringRes val linkText: Int,
        val linkUrl: String? = null,
        @StringRes val webViewTitle: Int? = linkText,
        val clickEvent: String? = null,
        @ColorInt val textColor: Int = Color.WHITE,
        val underline: Boolean = true,
        @FontRes var typeface: Int = -1
    )

    // LinkData instances processed by LinkifiedText
    private var links = HashMap<String, LinkData>()

    /**
     * Parse and process the text into a TextView
     */
    fun applyLinks() {

        // available links for Linkify regexp processing
        val availableLinks = HashMap<String, LinkData>()

        // First, replace each [placeholder] by its real name defined by res id
        val formatter = Phrase.from(fullText)
        /**
         * Iterates over a copy of the keys because unmatched tags are removed from links inside
         * the loop.
         */
        for (tag in links.keys.toList()) {
            // Retrieve link object
            val link = links[tag] ?: continue

            // availableLinks is keyed by this resolved text, so two placeholders that resolve to
            // the same text share the LinkData added last.
            val realValue = textView.resources.getString(link.linkText)

            try {
                // Replace text
                formatter.put(tag, realValue)
                // Valid link
                availableLinks[realValue] = link
            } catch (ignored: IllegalArgumentException) {
                // No corresponding placeholder,
                // so clear it and still format text
                links.remove(tag)
            }
        }

        // Apply new text
        textView.text = formatter.format()

        // Build pattern to be used by Linkify regexp processing
        val pattern = LinkifyUtils.buildPatternFromList(availableLinks.keys)
        /**
         * With no scheme prefix, the transform filter alone decides each span's URL from the
         * matched text.
         */
        Linkify.addLinks(
            textView,
            pattern,
            null as String?,
            null
        ) { text: Matcher, url: String ->
            resolveUrl(availableLinks, text, url)
        }

        // Set additional data with links

        val linkYinker = this.textView.text as SpannableString
        val urlSpans = linkYinker.getSpans(0, linkYinker.length, URLSpan::class.java)
        urlSpans.forEach {
            val start = linkYinker.getSpanStart(it)
            val end = linkYinker.getSpanEnd(it)
            // The span covers the replaced display text, which is the key used in availableLinks.
            val tag = linkYinker.subSequence(start, end).toString()

            // Spans with empty or out-of-range bounds are skipped instead of restyled.
            if (start < 0 || start >= end || end > linkYinker.length) {
                return@forEach

            }

            val url = it.url

            val link = availableLinks[tag] ?: return@forEach
            // Telephone URLs keep the URLSpan Linkify created, but still get the custom font
            // below.
            if (!UriUtils.isTelUrl(url)) {
                // Replace URLSpan with new one
                linkYinker.removeSpan(it)
                // WHITE is treated as unset, so a link that asks for white explicitly still gets
                // the default link color.
                val color = if (link.textColor == Color.WHITE)
                    ContextCompat.getColor(textView.context, ColorIds.linkColor)
                else
                    link.textColor

                val span = CustomTabUrlSpan(color, url)
                span.setWebViewTitle(link.webViewTitle?.run { textView.resources.getString(this) })
                span.setTrackingLabel(link.clickEvent)
                span.setUnderlined(link.underline)
                linkYinker.setSpan(span, start, end, 0)
            }
            // Apply font
            if (link.typeface != -1) {
                // Create FontSpan (based on Typeface instance)
                linkYinker.setSpan(
                    FontSpan(
                        ResourcesCompat.getFont(
                            textView.context, link.typeface
                        )
                    ),
                    start,
                    end,
                    0
                )
            }
        }
    }

    /**
     * Add new link to replace and process
     * @param key Placeholder name
     * @param text Links text
     * @param linkUrl URL
     * @return This instance (to allow successive calls)
     */
    fun addLink(
        key: String,
        @StringRes text: Int,
        linkUrl: String
    ): LinkifiedText {

        val data = LinkData(text, linkUrl)
        links[key] = data
        return this
    }

    /**
     * Add new link to replace and process
     * @param key Placeholder name
     * @param linkData LinkData Instance
     * @return This instance (to allow successive calls)
     */
    fun addLinkData(
        key: String,
        linkData: LinkData
    ): LinkifiedText {
        links[key] = linkData
        return this
    }
}
