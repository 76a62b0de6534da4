/*
 * Builds a full-screen, scrollable branded interstitial in Jetpack Compose: an arc header, a
 * centered title and subtitle, three bordered bullet cards and a button row, stacked top to bottom
 * in one Column inside a themed Surface. The private Bullet composable draws each card from three
 * resource IDs. The two optional callbacks are not invoked here; they are passed unchanged to
 * HpeInterstitialButtons, so what a null callback means is decided there. All visible text comes
 * from string resources.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.backgroundColor
import com.dordevan.branding.theme.bodyFontSize
import com.dordevan.branding.theme.bodyTextColor
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.buttonsSpacing
import com.dordevan.branding.theme.contentPadding
import com.dordevan.branding.theme.horizontalPadding
import com.dordevan.branding.theme.iconStartPadding
import com.dordevan.branding.theme.smallSpacing
import com.dordevan.branding.theme.titleColor
import com.dordevan.branding.theme.titleFontSize
import com.dordevan.branding.theme.titleTopPadding

import resources.R
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Color

@Composable
fun AppBrandedLongHpeInterstitial(
    onCompleteProfile: (() -> Unit)? = null,
    onRemindLater: (() -> Unit)? = null,
) {
    Surface(color = backgroundColor) {
        // The three cards plus header and buttons can be taller than the screen, so verticalScroll
        // keeps the buttons reachable, and rememberScrollState keeps the scroll offset across
        // recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            HpeInterstitialArcHeader()

            Text(
                text = stringResource(R.string.hpe_interstitial_title),
                modifier = Modifier
                    .padding(top = titleTopPadding)
                    .align(Alignment.CenterHorizontally),
                color = titleColor,
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily,
            )

            // align centers the text block within the Column, while TextAlign.Center centers each
            // wrapped line inside it; both are needed for a multi-line subtitle to look centered.
            Text(
                text = stringResource(R.string.hpe_interstitial_subtitle),
                modifier = Modifier
                    .padding(
                        start = horizontalPadding,
                        top = contentPadding,
                        end = horizontalPadding,
                        bottom = smallSpacing,
                    )
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = BrandedTheme.typography.subhead,
            )

            // The three bullets differ only in their resources, so adding or reordering a card
            // only means adding or moving a call with a matching icon, heading and text.
            Bullet(
                iconRes = R.drawable.ic_hpe_bullet_first,
                headingRes = R.string.hpe_bullet_first_heading,
                textRes = R.string.hpe_bullet_first_text,
            )

            Bullet(
                iconRes = R.drawable.ic_hpe_bullet_second,
                headingRes = R.string.hpe_bullet_second_heading,
                textRes = R.string.hpe_bullet_second_text,
            )

            Bullet(
                iconRes = R.drawable.ic_hpe_bullet_third,
                headingRes = R.string.hpe_bullet_third_heading,
                textRes = R.string.hpe_bullet_third_text,
            )

            // Arguments are positional: 37.dp, then the two callbacks in the order received, then
            // buttonsSpacing. Both callbacks have the same type, so swapping their order would
            // still compile.
            HpeInterstitialButtons(
                37.dp,
                onCompleteProfile,
                onRemindLater,
                buttonsSpacing,
            )
        }
    }
}

/**
 * Draws one card as a row, with the icon badge on the left and the heading above the description
 * on the right. All three IDs are resolved during composition.
 */
@Composable
private fun Bullet(iconRes: Int, headingRes: Int, textRes: Int) {
    // Padding is applied before border, so the border is drawn inside the padded area. The 24.dp
    // top gap therefore sits outside each card's outline and separates consecutive cards.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = contentPadding, top = 24.dp, end = contentPadding)
            .border(width = 1.dp, color = BrandedTheme.colors.border, shape = RoundedCornerShape(6.dp))
            // Read the whole bullet as one element for accessibility
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
    ) {
        // Circular badge holding the decorative icon
        Box(
            modifier = Modifier
                .padding(start = iconStartPadding, top = 25.dp, end = contentPadding, bottom = 25.dp)
                .size(70.dp)
                .background(
                    color = BrandedTheme.colors.surface2,
                    shape = CircleShape,
                )
                .clearAndSetSemantics {},
            contentAlignment = Alignment.Center,
        ) {
            // The null contentDescription, together with clearAndSetSemantics on the badge, keeps
            // the icon out of the merged accessibility node. Color.Unspecified turns tinting off
            // so the drawable keeps its own colors. The icon is capped at 40 by 30 dp inside the
            // 70 dp circle.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .widthIn(max = 40.dp)
                    .heightIn(max = 30.dp),
                tint = Color.Unspecified,
            )
        }

        // The row is as tall as the taller child. The badge takes 70 + 25 + 25 = 120 dp, and the
        // text takes its own height plus 22 + 22 = 44 dp, so short text still yields a 120 dp
        // card.
        Column(
            modifier = Modifier
                .padding(top = 22.dp, end = contentPadding, bottom = 22.dp),
        ) {
            // Heading
            Text(
                text = stringResource(headingRes),
                color = bodyTextColor,
                fontSize = bodyFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily,
            )

            // Description
            Text(
                text = stringResource(textRes),
                modifier = Modifier
                    .padding(top = smallSpacing),
                color = bodyTextColor,
                fontSize = bodyFontSize,
                fontFamily = AppTypography.fontFamily,
            )
        }
    }
}
