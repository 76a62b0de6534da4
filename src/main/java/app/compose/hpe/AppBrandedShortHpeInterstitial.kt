/*
 * Builds a scrollable, theme-colored interstitial screen. The public entry point wraps a private
 * layout in a Surface, and that layout stacks, from top to bottom, a header, a centered title, two
 * paragraphs, three bulleted lines and a button row. Both click callbacks pass unchanged from the
 * entry point down to HpeInterstitialButtons. The file keeps no state of its own apart from the
 * remembered scroll position.
 */
package app.compose.hpe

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
import androidx.annotation.StringRes
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import app.resources.StringRes2

/**
 * Both callbacks default to null and are forwarded untouched, so HpeInterstitialButtons decides
 * how a missing callback affects the buttons.
 */
@Composable
fun AppBrandedShortHpeInterstitial(
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null
) {
    // The Surface paints the background behind the whole scrolling column, including the header.
    Surface(color = ThemeColors.backgroundColor) {
        interstitialContent(
            onPrimaryClick = onPrimaryClick,
            onSecondaryClick = onSecondaryClick
        )
    }
}

@Composable
private fun interstitialContent(
    onPrimaryClick: (() -> Unit)?,
    onSecondaryClick: (() -> Unit)?
) {
    // The outer column fills the screen and scrolls as one unit, so the header scrolls away with
    // the text instead of staying pinned. rememberScrollState keeps the position across
    // recompositions.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        HpeInterstitialArcHeader()

        // Body content
        Column(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.contentSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the title overrides the column's Start alignment to center itself, while the
            // paragraphs and bullets stay left-aligned.
            Text(
                text = stringResource(StringRes2.shortHpeTitle),
                modifier = Modifier
                    .padding(top = ThemeDimens.itemSpacing)
                    .align(Alignment.CenterHorizontally),
                color = ThemeColors.titleColor,
                fontSize = ThemeDimens.titleFontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = AppTypography.titleFontFamily
            )

            Text(
                text = stringResource(StringRes2.shortHpeIntro),
                modifier = Modifier.padding(top = ThemeDimens.contentSpacing),
                style = BrandedTheme.oldTypography.bodyBase.default
            )

            Text(
                text = stringResource(StringRes2.shortHpeDetails),
                modifier = Modifier.padding(top = ThemeDimens.contentSpacing),
                style = BrandedTheme.oldTypography.bodyBase.default
            )

            // The first bullet uses the larger section spacing to set the list apart from the
            // paragraphs above, and the next two use the smaller item spacing.
            Bullet(StringRes2.shortHpeBulletOne, Modifier.padding(top = ThemeDimens.sectionSpacing))
            Bullet(StringRes2.shortHpeBulletTwo, Modifier.padding(top = ThemeDimens.itemSpacing))
            Bullet(StringRes2.shortHpeBulletThree, Modifier.padding(top = ThemeDimens.itemSpacing))

            HpeInterstitialButtons(
                topPadding = ThemeDimens.buttonsTopSpacing,
                onPrimaryClick = onPrimaryClick,
                onSecondaryClick = onSecondaryClick
            )
        }
    }
}

/**
 * Places a marker and its text side by side with top alignment, so when the text wraps the marker
 * stays beside its first line.
 */
@Composable
private fun Bullet(@StringRes textRes: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The bullet marker is decorative, so it is hidden from accessibility services
        Text(
            text = stringResource(StringRes2.bulletMarker),
            modifier = Modifier
                .padding(end = ThemeDimens.bulletMarkerSpacing)
                .clearAndSetSemantics {},
            color = ThemeColors.bulletTextColor,
            fontWeight = FontWeight.Medium
        )
        // This text keeps its semantics, so accessibility services read only the bullet content
        // and not the marker.
        Text(
            text = stringResource(textRes),
            color = ThemeColors.bulletTextColor,
            fontWeight = FontWeight.Medium
        )
    }
}
