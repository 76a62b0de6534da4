/*
 * Builds AnnotatedString labels: a required mark, an optional suffix, bold or styled substrings,
 * clickable link ranges and a bold placeholder. Most of these functions are composable because
 * they read theme colors, typography or string resources, so they must run inside a composition;
 * buildContentWithLinks and styledAnnotatedString are not composable. The styling helpers append
 * the whole text first and then lay spans over ranges found with indexOf, so only the first
 * occurrence of each search string is styled.
 */
package com.dordevan.branding.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.squareup.phrase.Phrase
import text.capitalizeFirst
import resources.DialogResources

@Composable
fun appendAsterisk(text: String, withAsterisk: Boolean = true) = buildAnnotatedString {
    append(text)
    if (withAsterisk) {
        // With withAsterisk false the result is the plain text with no span at all.
        withStyle(SpanStyle(color = BrandedTheme.colors.asterisk)) {
            append("*")
        }
    }
}

@Composable
fun appendOptional(text: String) = buildAnnotatedString {
    append(text)
    // The space sits inside the span, so it takes the optional text color along with the label.
    withStyle(SpanStyle(color = ThemeColors.optionalText)) {
        append(" ")
        append(stringResource(DialogResources.optionalLabel))
    }
}

@Composable
fun String.appendOptional(): String =
    Phrase.from(LocalContext.current, DialogResources.optionalHintFormat).put("hint", this).format().toString()

/**
 * A field group's label in the hint format: the label marked optional, as appendOptional does.
 */
@Composable
fun String.formatHintText(): String = appendOptional()

/**
 * A section title as it is shown: first letter upper case, the rest lower case.
 */
fun String.formatForDisplay(): String = capitalizeFirst()

/**
 * Only the weight differs from the base style; the spans themselves are built by
 * buildContentWithStyledText.
 */
@Composable
fun buildContentWithBoldText(
    text: String, textToBold: Array<String>, textStyle: SpanStyle = BrandedTheme.typography.body.toSpanStyle(), fontWeight: FontWeight = FontWeight.Bold
): AnnotatedString {
    return buildContentWithStyledText(
        text, textToStyle = textToBold, baseStyle = textStyle, style = SpanStyle(fontWeight = fontWeight)
    )
}

@Composable
fun buildContentWithStyledText(
    text: String,
    textToStyle: Array<String>,
    baseStyle: SpanStyle = BrandedTheme.typography.body.toSpanStyle(),
    style: SpanStyle = SpanStyle(fontWeight = FontWeight.Bold)
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(style = baseStyle) {
            append(text)
        }

        // Each entry is searched in the original text; for example, text "Pay now or pay later"
        // with entry "pay" styles offsets 11 to 14 only, and an entry that is not found is
        // skipped.
        textToStyle.forEach {
            val start = text.indexOf(it)
            if (start != -1) {
                addStyle(
                    style = style, start = start, end = start + it.length
                )
            }
        }
    }
}

fun buildContentWithLinks(
    text: String,
    links: List<Pair<String, String>>,
    onLinkClick: (String) -> Unit,
    linkStyle: SpanStyle = AppTypography.linkStyle.copy(fontSize = TextUnit.Unspecified)
): AnnotatedString = buildAnnotatedString {
    append(text)

    links.forEach { (linkText, uri) ->
        val start = text.indexOf(linkText)
        if (start >= 0) {
            addLink(LinkAnnotation.Clickable(
                tag = uri,
                styles = TextLinkStyles(style = linkStyle),
                linkInteractionListener = { link ->
                    onLinkClick((link as LinkAnnotation.Clickable).tag)
                }), start, start + linkText.length
            )
        }
    }
}

@Composable
fun getRegularAndBoldText(
    regularText: String,
    boldText: String,
    style: SpanStyle = BrandedTheme.typography.body.toSpanStyle(),
    boldFontWeight: FontWeight = FontWeight.Bold,
): AnnotatedString = buildAnnotatedString {
    // Every [bold] is replaced, but only the first one gets the bold span.
    val text = regularText.replace("[bold]", boldText)
    withStyle(style = style) {
        append(text)
    }

    if (regularText.contains("[bold]")) {
        // The index taken in regularText also fits the replaced text, because nothing before the
        // first placeholder changes; for example, "Hi [bold]!" with "Sam" gives "Hi Sam!" with
        // bold over offsets 3 to 6.
        val index = regularText.indexOf("[bold]")
        addStyle(
            style = style.copy(fontWeight = boldFontWeight), start = index, end = index + boldText.length
        )
    }
}

/**
 * The whole text in one span style, at the given weight when one is given.
 */
fun styledAnnotatedString(text: String, spanStyle: SpanStyle = SpanStyle(), fontWeight: FontWeight? = null): AnnotatedString =
    buildAnnotatedString {
        withStyle(if (fontWeight != null) spanStyle.copy(fontWeight = fontWeight) else spanStyle) {
            append(text)
        }
    }
