/*
 * Builds a full-screen, scrollable interstitial that asks the user to complete their profile. It
 * shows a header image with a centered logo, a title and message, three bullet rows, a primary
 * button and a remind-me-later link. The public composable lays these out in one card-styled
 * column and calls the private Header and Bullet helpers. Both actions are optional callbacks
 * invoked with safe calls, so passing null makes that tap do nothing. The only state kept is the
 * scroll position and the link's interaction source.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton

import resources.DrawableIds
import resources.StringIds

/**
 * Both callbacks default to null, so a caller can omit either one and the matching control still
 * renders but ignores taps.
 */
@Composable
fun OviaBrandedShortHpeInterstitial(
    onCompleteProfile: (() -> Unit)? = null,
    onRemindLater: (() -> Unit)? = null
) {
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = ThemeColors.surfaceBackground
    ) {
        // Modifier order matters here. Padding comes before verticalScroll, so the margin stays
        // fixed around the scroll viewport. Background comes after it, so the rounded card color
        // is drawn behind the scrolled content and moves with it, while the Surface color shows in
        // the margin.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(
                    horizontal = ThemeDimens.contentSpacing,
                    vertical = ThemeDimens.verticalSpacing
                )
                .verticalScroll(rememberScrollState())
                .background(ThemeColors.cardBackground, RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top
        ) {
            Header()
            Text(
                text = stringResource(StringIds.interstitialTitle),
                modifier = Modifier.padding(
                    start = ThemeDimens.sideSpacing,
                    end = ThemeDimens.sideSpacing,
                    top = ThemeDimens.contentSpacing,
                    bottom = ThemeDimens.smallSpacing
                ),
                style = TextStyles.heading(),
            )
            Text(
                text = stringResource(StringIds.interstitialMessage),
                modifier = Modifier.padding(
                    start = ThemeDimens.sideSpacing,
                    end = ThemeDimens.sideSpacing,
                    top = ThemeDimens.smallSpacing,
                    bottom = ThemeDimens.contentSpacing
                ),
                style = BrandedTheme.typography.body
            )
            // Each bullet takes a heading resource and a body resource, and the three rows render
            // in the order of these calls.
            Bullet(StringIds.bulletOneHeading, StringIds.bulletOneText)
            Bullet(StringIds.bulletTwoHeading, StringIds.bulletTwoText)
            Bullet(StringIds.bulletThreeHeading, StringIds.bulletThreeText)

            // Padding is applied before fillMaxWidth, so the button spans the card width minus
            // contentSpacing on each side.
            PrimaryButton(
                text = stringResource(StringIds.completeProfile),
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.contentSpacing,
                        top = ThemeDimens.buttonTopSpacing,
                        end = ThemeDimens.contentSpacing
                    )
                    .fillMaxWidth(),
                onClick = { onCompleteProfile?.invoke() }
            )

            // The link is a clickable Box rather than a button. Setting indication to null removes
            // the ripple, and Role.Button still announces it as a button to accessibility
            // services. The interaction source is remembered so it survives recomposition.
            Box(
                modifier = Modifier
                    .defaultMinSize(minWidth = ThemeDimens.minTouchSize)
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onRemindLater?.invoke() }
                    ),
            ) {
                // Because the text is centered inside a full-width Box, the whole row is tappable,
                // not just the text's own bounds.
                Text(
                    text = stringResource(StringIds.remindMeLater),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(top = 15.dp, bottom = ThemeDimens.sideSpacing),
                    color = ThemeColors.linkText,
                    fontSize = ThemeDimens.headingTextSize,
                    fontFamily = AppTypography.fontFamily,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Lays out a decorative symbol followed by a column holding a heading line and a body line.
 */
@Composable
private fun Bullet(@StringRes headingRes: Int, @StringRes textRes: Int) {
    // The empty semantics block with mergeDescendants makes the heading and body one accessibility
    // node, so a screen reader reads them together. The symbol is left out of that node by
    // clearAndSetSemantics.
    Row(
        modifier = Modifier
            .padding(start = 28.dp, top = ThemeDimens.contentSpacing, end = ThemeDimens.sideSpacing)
            .semantics(mergeDescendants = true) { },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bullet symbol is decorative, so it is hidden from accessibility services
        Text(
            text = stringResource(StringIds.bulletSymbol),
            modifier = Modifier
                .padding(end = ThemeDimens.smallSpacing)
                .clearAndSetSemantics { },
            color = ThemeColors.primaryText,
            fontWeight = FontWeight.SemiBold,
        )
        // The heading and body differ only in size and weight: headingTextSize with SemiBold
        // against bodyTextSize at default weight.
        Column {
            Text(
                text = stringResource(headingRes),
                color = ThemeColors.primaryText,
                fontSize = ThemeDimens.headingTextSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppTypography.fontFamily,
            )
            Text(
                text = stringResource(textRes),
                color = ThemeColors.primaryText,
                fontSize = ThemeDimens.bodyTextSize,
                fontFamily = AppTypography.fontFamily,
            )
        }
    }
}

/**
 * Stacks the logo on top of a full-width background image inside one Box.
 */
@Composable
private fun Header() {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A null contentDescription marks the background as decorative. FillWidth scales the image
        // to the full width while keeping its aspect ratio, so the Box height follows the image.
        Image(
            painter = painterResource(DrawableIds.headerBackground),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        // Background is applied before padding, so the logo color also fills the padded border.
        // Size comes after padding, so the image itself is logoWidth by logoHeight. The total
        // footprint is therefore that size plus contentSpacing on every side, centered over the
        // header image.
        Image(
            painter = painterResource(DrawableIds.logo),
            contentDescription = stringResource(StringIds.logoDescription),
            modifier = Modifier
                .background(ThemeColors.logoBackground)
                .align(Alignment.Center)
                .padding(ThemeDimens.contentSpacing)
                .size(width = ThemeDimens.logoWidth, height = ThemeDimens.logoHeight)
        )
    }
}
