/*
 * Builds a scrollable interstitial screen with a full-width header, then a padded column holding a
 * centered title, two body paragraphs, three benefit bullets and a button area. Colors, spacing
 * and type all come from the branding theme objects, so the screen's look follows them. The two
 * optional callbacks go unchanged to HpeInterstitialButtons. The screen handles no clicks itself
 * and keeps no state beyond its scroll position.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.AppTypography

import resources.StringIds

@Composable
fun AppBrandedShortHpeInterstitial(
    onCompleteProfile: (() -> Unit)? = null,
    onRemindLater: (() -> Unit)? = null
) {
    Surface(
        color = ThemeColors.background
    ) {
        // The vertical scroll keeps the bottom buttons reachable when the text is taller than the
        // screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header sits outside the padded inner column, so it is not inset by the
            // horizontal screen padding.
            HpeInterstitialArcHeader()

            Column(
                modifier = Modifier.padding(horizontal = ThemeDimens.screenPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The parent column aligns children to the start. This per-child align overrides
                // that for the title alone, so it is centered while the paragraphs and bullets
                // stay start-aligned.
                Text(
                    modifier = Modifier
                        .padding(top = ThemeDimens.sectionSpacing)
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(StringIds.hpeInterstitialTitle),
                    color = ThemeColors.textPrimary,
                    fontSize = ThemeDimens.titleTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily
                )

                Text(
                    modifier = Modifier
                        .padding(top = ThemeDimens.screenPadding),
                    text = stringResource(StringIds.hpeInterstitialIntro),
                    style = BrandedTheme.typography.body
                )

                Text(
                    modifier = Modifier
                        .padding(top = ThemeDimens.screenPadding),
                    text = stringResource(StringIds.hpeInterstitialDetails),
                    style = BrandedTheme.typography.body
                )

                // The first bullet gets the small gap below the details paragraph. The next two
                // use the larger section gap between bullets.
                Bullet(
                    textRes = StringIds.hpeBenefitFirst,
                    modifier = Modifier.padding(top = ThemeDimens.smallSpacing)
                )

                Bullet(
                    textRes = StringIds.hpeBenefitSecond,
                    modifier = Modifier.padding(top = ThemeDimens.sectionSpacing)
                )

                Bullet(
                    textRes = StringIds.hpeBenefitThird,
                    modifier = Modifier.padding(top = ThemeDimens.sectionSpacing)
                )

                // Both callbacks may be null, and they pass through without any check here.
                HpeInterstitialButtons(
                    topPadding = ThemeDimens.buttonTopPadding,
                    onCompleteProfile = onCompleteProfile,
                    onRemindLater = onRemindLater
                )
            }
        }
    }
}

/**
 * Draws one benefit line as a bullet glyph followed by its text. textRes is a string resource id
 * resolved with stringResource.
 */
@Composable
private fun Bullet(
    textRes: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bullet glyph is decorative and hidden from accessibility services
        Text(
            modifier = Modifier
                .padding(end = ThemeDimens.bulletEndPadding)
                .clearAndSetSemantics { },
            text = stringResource(StringIds.bulletPoint),
            color = ThemeColors.textSecondary,
            fontWeight = FontWeight.Bold
        )
        // Vertical centering in the row lines up the glyph with this text. If the text wraps to
        // several lines, the glyph sits at the middle of the block rather than beside the first
        // line.
        Text(
            text = stringResource(textRes),
            color = ThemeColors.textSecondary,
            fontWeight = FontWeight.Bold
        )
    }
}
