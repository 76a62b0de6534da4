/*
 * Turns a Phrase string template into styled Compose text whose placeholders become tappable
 * links. Callers register placeholders with addLink before composing. getAnnotatedString then
 * fills the template with localized link texts, records each text in linksByText, and tags each
 * text's span with its URL. LinkedClickableText renders that string and, on a tap, finds the
 * annotation under the tap and opens its URL. SwitchWithLinkedClickableText uses the same text as
 * a switch label with one shared interaction source, and setLinkSemantics speaks a "required" hint
 * in place of the trailing asterisk.
 */
package com.britezo.ovia.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import resources.StringIds
import androidx.compose.ui.res.stringResource as localizedString
import com.squareup.phrase.Phrase
import app.browser.WebViewFragment

/**
 * templateResId must name a string containing Phrase placeholders; textStyle is the base span
 * style for the template text and the required asterisk.
 */
class PhraseLinkifierCompose(
    @StringRes
    private val templateResId: Int,
    private val textStyle: SpanStyle = AppTypography.bodyStyle().toSpanStyle()
) {

    /**
     * Keyed by the resolved localized link text, not the placeholder key. It is filled during
     * getAnnotatedString and read both to place spans and to find link data on a tap; two links
     * with the same text share one entry, the later one winning.
     */
    private val linksByText = mutableMapOf<String, ComposeLinkData>()
    /**
     * Keyed by Phrase placeholder key and filled by addLink; getAnnotatedString reads it during
     * composition, so links must be added before the text is first composed.
     */
    private val links = mutableMapOf<String, ComposeLinkData>()
    private var annotatedStringCache: AnnotatedString? = null

    @Composable
    fun LinkedClickableText(
        modifier: Modifier = Modifier,
        markRequired: Boolean = false,
        clearSemantics: Boolean = false,
        interactionSource: MutableInteractionSource? = null,
        onNonLinkTextClick: (() -> Unit)? = null,
        style: TextStyle = TextStyle.Default
    ) {
        // The built string is remembered per template text and markRequired, so a changed
        // markRequired or locale rebuilds it.
        val annotatedString = getAnnotatedString(markRequired)
        val context = LocalContext.current
        // Clearing semantics lets a parent that merges descendants describe this text once,
        // instead of the text adding its own description.
        val modifier = when {
            clearSemantics -> modifier.clearAndSetSemantics { }
            else -> modifier.semantics(
                mergeDescendants = false
            ) {
                setLinkSemantics(
                    receiver = this,
                    markRequired = markRequired,
                    annotatedString = annotatedString,
                    context = context
                )
            }
        }
        ClickableText(
            text = annotatedString,
            style = style,
            modifier = modifier,
        ) { offset ->
            val pressInteraction = PressInteraction.Press(Offset.Zero)
            // Press and release are emitted together at Offset.Zero, so a parent observing the
            // shared source reacts to a text tap as to a tap of its own.
            interactionSource?.tryEmit(pressInteraction)
            interactionSource?.tryEmit(PressInteraction.Release(pressInteraction))

            // Only string annotations are returned here; the tag is the link text and the item is
            // the URL. If links overlap, the first annotation wins.
            val range = annotatedString.getStringAnnotations(offset, offset).firstOrNull()
            if (range != null) {
                val clicked = range.tag
                val linkData = linksByText[clicked]
                range.item.let { link ->
                    if (UriUtils.isHttpUrl(link) && !UriUtils.isExternalWebUrl(link)) {
                        context.startActivity(
                            WebViewFragment.createIntentWithTitle(
                                context,
                                link,
                                context.getString(linkData!!.webViewTitle)
                            )
                        )
                    } else {
                        UriUtils.openUrl(context, link)
                    }
                }
                // Runs after either opening route, only for taps on a link.
                linkData?.onLinkOpened?.invoke()
            } else {
                // Taps outside every link span reach this callback, which can, for example, toggle
                // the switch.
                onNonLinkTextClick?.invoke()
            }
        }
    }

    @Composable
    fun SwitchWithLinkedClickableText(
        value: Boolean,
        onCheckChanged: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        keepErrorSpacing: Boolean = false,
        isError: Boolean = false,
        errorText: String = "",
        textAlignment: Alignment.Vertical = Alignment.CenterVertically,
        markRequired: Boolean = false,
        onNonLinkTextClick: (() -> Unit)? = null
    ) {
        val annotatedString = getAnnotatedString(markRequired)
        val context = LocalContext.current
        // Remembered so the switch and its label share one interaction source across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        // Merging descendants makes the switch and its label one accessibility node, whose text
        // setLinkSemantics supplies.
        HorizontalSwitch(
            modifier = modifier
                .padding(top = ThemeDimens.topPadding)
                .semantics(
                    mergeDescendants = true
                ) {
                    setLinkSemantics(
                        receiver = this,
                        markRequired = markRequired,
                        annotatedString = annotatedString,
                        context = context
                    )
                },
            checked = value,
            onCheckedChange = onCheckChanged,
            verticalAlignment = textAlignment,
            isError = isError,
            showIcon = keepErrorSpacing,
            textFieldValue = errorText,
            interactionSource = interactionSource,
            labelContent = {
                LinkedClickableText(
                    markRequired = markRequired,
                    clearSemantics = true,
                    interactionSource = interactionSource,
                    onNonLinkTextClick = onNonLinkTextClick
                )
            })
    }

    private fun setLinkSemantics(
        receiver: SemanticsPropertyReceiver,
        markRequired: Boolean,
        annotatedString: AnnotatedString,
        context: Context
    ) {
        // With markRequired, "Accept Terms*" is spoken as "Accept Terms, " followed by the
        // required string. dropLast(1) relies on getAnnotatedString appending the asterisk as the
        // final character.
        receiver.text = (
            if (markRequired) {
                // Replace the trailing "*" with a spoken "required" hint
                AnnotatedString.Builder()
                    .apply {
                        append(annotatedString.dropLast(1))
                        append(", ")
                        append(context.getString(StringIds.required))
                    }.toAnnotatedString()
            } else {
                annotatedString
            }
        )
    }

    @OptIn(ExperimentalTextApi::class)
    @Composable
    fun getAnnotatedString(
        markRequired: Boolean = false
    ): AnnotatedString {
        // stringResource is read in composition, so a locale change recomposes and re-resolves the
        // template and link texts.
        val stringTemplate = Phrase.from(localizedString(templateResId))

        // Phrase's format expects every placeholder in the template to have a value, so each one
        // needs a matching addLink entry.
        for ((key, value) in links) {
            val linkText = localizedString(value.linkText)
            stringTemplate.put(key, linkText)
            linksByText[linkText] = value
        }

        val finalString = stringTemplate.format()

        // remember is keyed on finalString and markRequired, so this composition slot rebuilds
        // the string when either changes.
        val annotatedString = remember(finalString, markRequired) {
            val linkColor = ThemeColors.requiredMarkColor

            AnnotatedString.Builder().apply {
                // The push/pop pair in try/finally scopes the base style to the template text; the
                // asterisk below gets its own style.
                val textStyleIndex = pushStyle(textStyle)
                try {
                    append(finalString)
                } finally {
                    pop(textStyleIndex)
                }

                for ((key, value) in linksByText) {
                    // The span covers the first occurrence of the link text. For template "Read
                    // {terms}" with the link text "Terms", finalString is "Read Terms", giving
                    // start 5 and end 10.
                    val start = finalString.indexOf(key)
                    val end = finalString.indexOf(key) + key.length
                    addStyle(value.style, start, end)
                    // The string annotation's tag is the link text, which the tap handler uses to
                    // look up linksByText; the URL annotation carries the same URL separately.
                    addStringAnnotation(key, value.linkUrl, start, end)
                    addUrlAnnotation(
                        UrlAnnotation(url = value.linkUrl),
                        start,
                        end
                    )
                }

                // The asterisk is appended last, in the base style recoloured with
                // requiredMarkColor, so it stays outside every link span.
                if (markRequired) {
                    val requiredStyleIndex = pushStyle(
                        textStyle.copy(
                            color = linkColor
                        )
                    )
                    try {
                        append("*")
                    } finally {
                        pop(requiredStyleIndex)
                    }
                }
            }.toAnnotatedString()
        }
        annotatedStringCache = annotatedString
        return annotatedString
    }

    /**
     * Returns this so calls can be chained; reusing a key replaces that placeholder's earlier link
     * data.
     */
    fun addLink(key: String, linkData: ComposeLinkData): PhraseLinkifierCompose {
        links[key] = linkData
        return this
    }

    /**
     * webViewTitle defaults to the link text resource, so the web view title matches the tapped
     * text unless set. onLinkOpened is optional and runs after the URL is opened.
     */
    data class ComposeLinkData(
        @StringRes val linkText: Int,
        val linkUrl: String,
        @StringRes val webViewTitle: Int = linkText,
        val style: SpanStyle = AppTypography.linkStyle.copy(
            fontSize = ThemeDimens.linkFontSize
        ),
        val onLinkOpened: (() -> Unit)? = null
    )
}
