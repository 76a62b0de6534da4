/*
 * Builds styled text from a Phrase-formatted string resource in which registered link texts are
 * styled and tagged with their URLs, then renders it as clickable text alone or beside a switch.
 * Links must be added with addLink before the first composition, because getAnnotatedString fills
 * placeholders from the links map and remembers the result. The built string is also kept in
 * cachedAnnotatedString, and both renderers reuse it instead of rebuilding. A tap maps the
 * annotation under the finger back to its link data through linkDataByText, then opens the URL or
 * falls back to a caller action.
 */
package com.britezo.ovia.utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.browser.WebViewFragment
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.squareup.phrase.Phrase
import app.resources.StringRes2

class InterstitialSource(
    private val textResId: Int,
    private val textStyle: SpanStyle = AppTypography.bodyStyle().toSpanStyle()
) {
    /**
     * Keyed by Phrase placeholder name; adding the same key again replaces the earlier link.
     */
    private var links = mutableMapOf<String, ComposeLinkData>()
    /**
     * Keyed by the resolved display text, which is also the annotation tag, so two links showing
     * the same text collapse to the last one registered.
     */
    private var linkDataByText = mutableMapOf<String, ComposeLinkData>()
    /**
     * Once set, both renderers reuse this first build, so a later isRequired value or a later
     * addLink call has no effect on them.
     */
    private var cachedAnnotatedString: AnnotatedString? = null

    /**
     * linkText and webViewTitle are string resource ids; the web view title defaults to the link's
     * own text.
     */
    data class ComposeLinkData(
        val linkText: Int,
        val linkUrl: String,
        val webViewTitle: Int = linkText,
        val style: SpanStyle = AppTypography.linkStyle.copy(
            fontSize = ThemeDimens.sp6
        ),
        val onLinkOpened: (() -> Unit)? = null
    )

    @OptIn(ExperimentalTextApi::class)
    @Composable
    fun getAnnotatedString(isRequired: Boolean = false): AnnotatedString {
        val src = stringResource(textResId)
        /**
         * Phrase requires every placeholder in the pattern to be filled before format, so each
         * placeholder needs a matching addLink call.
         */
        val formatter = Phrase.from(src)
        links.forEach { arg ->
            val data = arg.value
            val value = stringResource(data.linkText)
            formatter.put(arg.key, value)
            linkDataByText[value] = data
        }
        val generatedSrc = formatter.format()
        val asterisk = BrandedTheme.colors.asterisk
        /**
         * remember has no keys, so a recomposition at the same call site returns the first build
         * even if isRequired or the resolved strings change.
         */
        return remember {
            buildAnnotatedString {
                withStyle(textStyle) {
                    append(generatedSrc)
                }
                for (link in linkDataByText) {
                    // Only the first occurrence is styled. For example, in "Read the Terms now"
                    // with key "Terms", the span runs from 9 to 14.
                    val linkStartIndex = generatedSrc.indexOf(link.key)
                    val linkEndIndex = linkStartIndex + link.key.length
                    addStyle(link.value.style, linkStartIndex, linkEndIndex)
                    // The tag is the display text, which onClick uses to find the link's data
                    // again.
                    addStringAnnotation(
                        tag = link.key,
                        annotation = link.value.linkUrl,
                        start = linkStartIndex,
                        end = linkEndIndex
                    )
                    addUrlAnnotation(UrlAnnotation(link.value.linkUrl), linkStartIndex, linkEndIndex)
                }
                // The asterisk is appended after every link span is placed, so link offsets stay
                // valid, and it is always the last character.
                if (isRequired) {
                    withStyle(textStyle.copy(color = asterisk)) {
                        append("*")
                    }
                }
            }
        }.also { cachedAnnotatedString = it }
    }

    /**
     * Returns this so calls can be chained on the constructor.
     */
    fun addLink(key: String, linkData: ComposeLinkData): InterstitialSource {
        links[key] = linkData
        return this
    }

    @Composable
    fun linkedClickableText(
        modifier: Modifier = Modifier,
        isRequired: Boolean = false,
        isIgnoreSemantics: Boolean = false,
        interactionSource: MutableInteractionSource? = null,
        alternativeOnClicked: (() -> Unit)? = null,
        style: TextStyle = TextStyle.Default
    ) {
        val interstitialString = cachedAnnotatedString ?: getAnnotatedString(isRequired)
        val context = LocalContext.current
        val resources = LocalResources.current
        val modifiersWithWithSemantics = when {
            // Semantics are cleared so an enclosing node, such as the switch row, supplies the
            // spoken text.
            isIgnoreSemantics -> modifier.clearAndSetSemantics { }

            else -> modifier.semantics(mergeDescendants = false) {
                if (isRequired) {
                    // Spoken text replaces the trailing asterisk with a readable label
                    val annotatedString = buildAnnotatedString {
                        // dropLast(1) removes the trailing asterisk added by getAnnotatedString
                        // when isRequired is true.
                        append(interstitialString.dropLast(1))
                        append(", ")
                        append(context.getString(StringRes2.switch_state_on))
                    }
                    text = annotatedString
                } else {
                    text = interstitialString
                }
            }
        }

        ClickableText(
            text = interstitialString,
            modifier = modifiersWithWithSemantics,
            style = style,
            onClick = { offset ->
                val pressInteraction = PressInteraction.Press(Offset.Zero)
                interactionSource?.tryEmit(pressInteraction)
                interactionSource?.tryEmit(PressInteraction.Release(pressInteraction))
                val linkProperty = interstitialString
                    .getStringAnnotations(offset, offset)
                    .firstOrNull()
                if (linkProperty != null) {
                    val linkData = linkDataByText[linkProperty.tag]
                    val link = linkProperty.item
                    // An HTTP link that is not external opens in the in-app web view under the
                    // link's title; any other link goes to UriUtils.openUrl.
                    if (UriUtils.isHttpUrl(link) && !UriUtils.isExternalWebUrl(link)) {
                        val intent = WebViewFragment.FACTORY.createIntentWithTitle(
                            context,
                            link,
                            resources.getString(linkData?.webViewTitle!!)
                        )
                        context.startActivity(intent)
                    } else {
                        UriUtils.openUrl(context, link)
                    }
                    // Runs after either open path.
                    linkData?.onLinkOpened?.invoke()
                } else {
                    alternativeOnClicked?.invoke()
                }
            }
        )
    }

    @Composable
    fun switchWithLinkedClickableText(
        checked: Boolean,
        onCheckChanged: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
        showIcon: Boolean = false,
        contentDescription: String = "",
        gravityVertical: Alignment.Vertical = Alignment.CenterVertically,
        isRequired: Boolean = false
    ) {
        val interstitialString = cachedAnnotatedString ?: getAnnotatedString(isRequired)
        val context = LocalContext.current
        // One source is shared by the switch and the text, so a tap on the text produces press
        // feedback on the switch.
        val interactionSource = remember { MutableInteractionSource() }
        val modifiersWithWithSemantics =
            modifier.semantics(true) {
                if (isRequired) {
                    // Spoken text replaces the trailing asterisk with a readable label
                    val annotatedString = buildAnnotatedString {
                        append(interstitialString.dropLast(1))
                        append(", ")
                        append(context.getString(StringRes2.switch_state_on))
                    }
                    text = annotatedString
                } else {
                    text = interstitialString
                }
            }
        HorizontalSwitch(
            checked = checked,
            onCheckedChange = onCheckChanged,
            modifier = modifiersWithWithSemantics,
            enabled = enabled,
            showIcon = showIcon,
            contentDescription = contentDescription,
            verticalAlignment = gravityVertical,
            interactionSource = interactionSource
        ) {
            // A tap on plain text toggles the switch through onCheckChanged, while a tap on a link
            // opens the link instead.
            linkedClickableText(
                isRequired = isRequired,
                isIgnoreSemantics = true,
                interactionSource = interactionSource,
                alternativeOnClicked = {
                    onCheckChanged(!checked)
                }
            )
        }
    }
}
