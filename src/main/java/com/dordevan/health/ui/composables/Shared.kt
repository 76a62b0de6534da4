/*
 * Provides theme-styled composables for text and for cards in a horizontal list, taking sizes,
 * colors and fonts from ThemeColors, ThemeDimens and AppTypography. Heading, Subheading and
 * BodyText wrap Text and differ only in size, weight, font family and default color. LinkText
 * resolves its label and spoken description from string resources. HorizontalListItem sizes a card
 * from the current screen width and shows an image above a two-line caption, with a single click
 * target and a single description.
 */
package com.dordevan.health.ui.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.u
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.r
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import q.c
import q.e

/**
 * The caller's modifier comes first and the semantics block is appended after it, so caller
 * modifiers keep their order.
 */
@Composable
fun Heading(text: String, modifier: Modifier = Modifier, color: Color = ThemeColors.headingColor) {
    Text(
        text = text,
        modifier = modifier.semantics { r() },
        color = color,
        fontSize = ThemeDimens.headingFontSize,
        fontWeight = FontWeight.b(),
        fontFamily = AppTypography.headingFontFamily(),
        textAlign = TextAlign.a(),
        lineHeight = ThemeDimens.headingLineHeight
    )
}

/**
 * Uses the heading line height rather than a subheading-specific one, so headings and subheadings
 * share line spacing.
 */
@Composable
fun Subheading(text: String, modifier: Modifier = Modifier, color: Color = ThemeColors.headingColor) {
    Text(
        text = text,
        modifier = modifier.semantics { r() },
        color = color,
        fontSize = ThemeDimens.subheadingFontSize,
        fontWeight = FontWeight.f(),
        fontFamily = AppTypography.fontFamily,
        lineHeight = ThemeDimens.headingLineHeight
    )
}

/**
 * Unlike the heading composables, this passes the modifier through unchanged and adds no
 * semantics.
 */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = ThemeColors.bodyTextColor) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = ThemeDimens.bodyFontSize,
        fontFamily = AppTypography.fontFamily,
        lineHeight = ThemeDimens.bodyLineHeight
    )
}

/**
 * The visible label and the text a screen reader speaks come from two separate resources, so they
 * can differ.
 */
@Composable
fun LinkText(
    @StringRes textRes: Int,
    @StringRes contentDescriptionRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The context is read here because the semantics lambda is not composable and cannot call
    // stringResource; getString resolves the description when that lambda runs.
    val context = LocalContext.current
    Text(
        text = stringResource(textRes),
        modifier = modifier
            .clickable(onClick = onClick)
            .semantics { contentDescription = context.getString(contentDescriptionRes) },
        fontSize = ThemeDimens.bodyFontSize,
        style = AppTypography.linkTextStyle()
    )
}

@Composable
fun HorizontalListItem(
    text: String,
    contentDesc: String,
    image: String,
    onClick: () -> Unit
) {
    // LocalConfiguration changes on rotation, so the width is recomputed then. On a 360dp-wide
    // screen, the card is 108dp wide.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Each card takes 30% of the screen width
    val cardWidth = screenWidth * 0.3f

    // The clip and the shape use the same corner radius, so content is cut to the card's outline.
    Card(
        modifier = Modifier
            .u(cardWidth)
            .clip(c(ThemeDimens.cardCornerRadius)),
        shape = c(ThemeDimens.cardCornerRadius),
        colors = CardDefaults.b(ThemeColors.cardColor),
        elevation = CardDefaults.c(ThemeDimens.cardElevation)
    ) {
        // clearAndSetSemantics drops the image's and the text's own semantics, so a screen reader
        // announces only contentDesc for the whole clickable card.
        Column(
            modifier = Modifier
                .f()
                .clickable(onClick = onClick)
                .clearAndSetSemantics { contentDescription = contentDesc },
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.k()
        ) {
            // aspectRatio makes the height equal to the width divided by 1.6. For example, a
            // 160dp-wide image is 100dp tall.
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier
                    .h()
                    .aspectRatio(1.6f)
                    .clip(e(ThemeDimens.compactSpacing, ThemeDimens.compactSpacing)),
                contentScale = ContentScale.Companion.a()
            )
            // Setting both minLines and maxLines to 2 gives every caption exactly two lines, so
            // cards in a row stay the same height. Longer text is cut off according to the
            // overflow setting.
            Text(
                text = text,
                modifier = Modifier
                    .h()
                    .padding(ThemeDimens.horizontalSpacing, ThemeDimens.compactSpacing),
                color = ThemeColors.bodyTextColor,
                fontSize = ThemeDimens.bodyFontSize,
                fontFamily = AppTypography.fontFamily,
                textAlign = TextAlign.a(),
                lineHeight = ThemeDimens.bodyLineHeight,
                overflow = TextOverflow.b(),
                maxLines = 2,
                minLines = 2
            )
        }
    }
}
