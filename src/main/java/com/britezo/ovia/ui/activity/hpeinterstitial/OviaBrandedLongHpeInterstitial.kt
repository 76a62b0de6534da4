/*
 * Builds a scrollable full-screen interstitial: a header image with a centered logo, a heading and
 * sub-heading, three icon bullets, then a button row. Bullet and Header are private helpers that
 * only OviaBrandedLongHpeInterstitial composes. The two optional callbacks are not used here and
 * are passed unchanged to HpeInterstitialButtons. The only state kept is the scroll position.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import com.britezo.ovia.R
import androidx.compose.foundation.shape.CircleShape


/**
 * The three ints are resource ids, one drawable and two strings, resolved during composition by
 * painterResource and stringResource, so a wrong kind of id fails at runtime rather than at
 * compile time.
 */
@Composable
private fun Bullet(iconRes: Int, headingRes: Int, textRes: Int) {
    // Each bullet is read as one accessibility node; the icon is hidden from it
    Row(
        modifier = Modifier
            .padding(top = ThemeDimens.bulletSpacing)
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is centered in a 60dp accent circle and capped at 30dp wide, so it spans at
        // most half the circle. The end padding is the gap between the circle and the text column.
        Box(
            modifier = Modifier
                .padding(end = ThemeDimens.horizontalSpacing)
                .size(60.dp)
                .background(ThemeColors.accentBackground, CircleShape)
                .clearAndSetSemantics {},
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.widthIn(max = 30.dp),
                tint = Color.White,
            )
        }

        // Heading and body share bulletTextColor and stack top-aligned beside the icon, which the
        // Row centers vertically against this column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(headingRes),
                color = ThemeColors.bulletTextColor,
                fontSize = ThemeDimens.headingFontSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppTypography.fontFamily,
            )
            // bulletTextSpacing separates the body from the heading; the body uses bodyFontSize
            // with no explicit weight.
            Text(
                text = stringResource(textRes),
                modifier = Modifier.padding(top = ThemeDimens.bulletTextSpacing),
                color = ThemeColors.bulletTextColor,
                fontSize = ThemeDimens.bodyFontSize,
                fontFamily = AppTypography.fontFamily,
            )
        }
    }
}

@Composable
private fun Header() {
    // A Box draws later children on top, so the logo is painted over the background image. With
    // FillWidth, the background scales to the full width and keeps its aspect ratio, and that
    // height sets the Box's height.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        Image(
            painter = painterResource(R.drawable.hpe_bg_image),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        // Modifier order matters here. The background comes before padding, so the accent fills
        // the padded area around the logo, and size applies inside the padding. For example, with
        // logoPadding 8dp and a 100x40dp logo, the accent block is 116x56dp. Only this image
        // carries a content description, so screen readers announce the logo and not the
        // background.
        Image(
            painter = painterResource(R.drawable.muv),
            contentDescription = stringResource(R.string.hpe_interstitial_branded_icon_desc),
            modifier = Modifier
                .background(ThemeColors.accentBackground)
                .align(Alignment.Center)
                .padding(ThemeDimens.logoPadding)
                .size(ThemeDimens.logoWidth, ThemeDimens.logoHeight),
        )
    }
}

/**
 * Both callbacks default to null and reach HpeInterstitialButtons as given, along with
 * buttonsSpacing.
 */
@Composable
internal fun OviaBrandedLongHpeInterstitial(
    onCompleteProfile: (() -> Unit)? = null,
    onRemindLater: (() -> Unit)? = null,
) {
    Surface(color = ThemeColors.surfaceColor) {
        // fillMaxSize only bounds the viewport. Content taller than the screen scrolls, and
        // rememberScrollState keeps the offset across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            // Top image
            Header()

            // Content
            Column(
                modifier = Modifier.padding(
                    start = ThemeDimens.horizontalSpacing,
                    top = ThemeDimens.contentTopPadding,
                    end = ThemeDimens.horizontalSpacing,
                ),
            ) {
                // The main heading takes its whole look from TextStyles.heading(), while the
                // bullets set font size, weight and family one by one.
                Text(
                    text = stringResource(R.string.hpe_interstitial_branded_header),
                    style = TextStyles.heading(),
                )

                // The sub-header sits subHeaderTopPadding below the heading and uses the theme's
                // body style.
                Text(
                    text = stringResource(R.string.hpe_interstitial_branded_sub_header),
                    modifier = Modifier.padding(top = ThemeDimens.subHeaderTopPadding),
                    style = BrandedTheme.typography.body,
                )

                // Bullet Points
                Bullet(
                    R.drawable.hpe_interstitial_bullet_1_icon,
                    R.string.hpe_interstitial_branded_bullet_1_header,
                    R.string.hpe_interstitial_branded_bullet_1_text,
                )
                // Each bullet adds its own bulletSpacing above, so the bullets are evenly spaced
                // from the sub-header and from each other.
                Bullet(
                    R.drawable.hpe_interstitial_bullet_2_icon,
                    R.string.hpe_interstitial_branded_bullet_2_header,
                    R.string.hpe_interstitial_branded_bullet_2_text,
                )
                Bullet(
                    R.drawable.hpe_interstitial_bullet_3_icon,
                    R.string.hpe_interstitial_branded_bullet_3_header,
                    R.string.hpe_interstitial_branded_bullet_3_text,
                )

                // The buttons come last in the scrolling column, so on short screens they appear
                // only after scrolling past the bullets.
                HpeInterstitialButtons(
                    ThemeDimens.buttonsSpacing,
                    onCompleteProfile,
                    onRemindLater,
                )
            }
        }
    }
}
