/*
 * Builds a Compose text from a string resource and turns the first place each registered link's
 * text appears into an underlined, clickable span. Links collect in an insertion-ordered map
 * through withLink, and annotated resolves every string during composition for both Content and
 * CheckboxContent. A tap runs the link's onClick first, then opens its url through the
 * composition's URI handler when the url is not blank. With links disabled, the same text shows
 * without any spans.
 */
package com.britezo.ovia.utils

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * A text (string resource [textRes]) in which parts are links. Each [withLink] names a part by
 * the text of its [Link.textRes]; tapping it calls [Link.onClick] and opens [Link.url].
 */
class LinkText(@StringRes private val textRes: Int) {

    /**
     * The text of textRes must appear word for word in the main text to become a link; a blank url
     * gives a link that only runs onClick.
     */
    class Link(
        @StringRes val textRes: Int,
        val url: String,
        val onClick: () -> Unit = {},
    )

    /**
     * Keyed by the caller's key, so re-adding a key swaps the link in place and keeps its first
     * position in the order.
     */
    private val links = LinkedHashMap<String, Link>()

    /** Adds [link] under [key]; a later link with the same key replaces it. */
    fun withLink(key: String, link: Link): LinkText {
        links[key] = link
        return this
    }

    @Composable
    private fun annotated(linksEnabled: Boolean): AnnotatedString {
        val text = stringResource(textRes)
        val uriHandler = LocalUriHandler.current
        // Pairs each link with its resolved text; for the text "Read the Terms" and a link text
        // "Terms", the span later runs from 9 to 14.
        val linkTexts = links.values.map { it to stringResource(it.textRes) }
        return buildAnnotatedString {
            append(text)
            // The text is appended before this check, so with links disabled the words still show
            // and only the spans are left out.
            if (!linksEnabled) return@buildAnnotatedString
            linkTexts.forEach { (link, linkText) ->
                val start = text.indexOf(linkText)
                // indexOf would find an empty link text at 0 and give a zero-length span, so it is
                // skipped like text that isn't found; a link text that appears twice is linked
                // only the first time.
                if (linkText.isEmpty() || start < 0) return@forEach
                addLink(
                    LinkAnnotation.Clickable(
                        tag = link.url,
                        styles = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)),
                    ) {
                        // onClick runs even when the url is blank, and before the URI handler
                        // opens a non-blank url.
                        link.onClick()
                        if (link.url.isNotBlank()) uriHandler.openUri(link.url)
                    },
                    start,
                    start + linkText.length
                )
            }
        }
    }

    @Composable
    fun Content(
        modifier: Modifier = Modifier,
        style: TextStyle = MaterialTheme.typography.bodyMedium,
    ) {
        // This variant always enables the links.
        Text(text = annotated(true), modifier = modifier, style = style)
    }

    /**
     * The text beside a checkbox; when [isError] the [errorMessage] is shown below it.
     */
    @Composable
    fun CheckboxContent(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        isError: Boolean = false,
        errorMessage: String = "",
        linksEnabled: Boolean = true,
        style: TextStyle = MaterialTheme.typography.bodyMedium,
    ) {
        Column(modifier) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
                // The text is not part of the checkbox's touch target: tapping it only follows its
                // links.
                Text(text = annotated(linksEnabled), style = style)
            }
            // An error with an empty message shows nothing below the row.
            if (isError && errorMessage.isNotEmpty()) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(start = 12.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = style
                )
            }
        }
    }
}
