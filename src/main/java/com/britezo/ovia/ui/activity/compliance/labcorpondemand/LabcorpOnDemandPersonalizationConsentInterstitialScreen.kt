/*
 * Shows a consent screen that logs one view event per entry into composition, swallows back
 * presses and leaves both the consent value and the continue action to its caller. The public
 * composable builds a Scaffold: its bottom bar holds the continue button, and its scrolling list
 * holds a logo header and the body content. The consent flag flows down to a switch, and each
 * toggle goes back out through onConsentChange with no local state, so the switch only moves when
 * the caller passes the new value back in. One HazeState links the list, as blur source, to the
 * bottom bar that draws the blurred backdrop.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import app.analytics.Analytics
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.logoHeader
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import resources.R

@Composable
fun LabcorpOnDemandPersonalizationConsentInterstitialScreen(
    consent: Boolean = false,
    onConsentChange: (Boolean) -> Unit = {},
    onContinueClick: () -> Unit = {}
) {
    // Keyed on a constant, this effect runs once per entry into composition, so recompositions
    // caused by toggling consent do not log again; leaving and re-entering composition logs again.
    LaunchedEffect(Unit) {
        Analytics.logEvent("LODConsentInterstitialViewed")
    }

    // Consume back presses without leaving the screen
    BackHandler {}

    // remember keeps the same HazeState across recompositions; a fresh one each pass would no
    // longer be the state the list writes into.
    val hazeState = remember { HazeState() }
    // Only the bottom Scaffold padding is passed to the list, so the last content can scroll clear
    // of the button while the list still runs underneath the bar for the blur to show through.
    Scaffold(
        bottomBar = {
            ButtonsSection(
                onClick = onContinueClick,
                modifier = Modifier.bottomHaze(hazeState, ThemeColors.color75)
            )
        },
        content = { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .hazeSource(hazeState),
                contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding()),
                content = {
                    item {
                        // The header and the body share a single lazy item, so the whole body is
                        // laid out together as one block.
                        logoHeader()
                        InterstitialContent(
                            consent = consent,
                            onConsentChange = onConsentChange
                        )
                    }
                }
            )
        }
    )
}

@Composable
private fun InterstitialContent(
    consent: Boolean,
    modifier: Modifier = Modifier,
    onConsentChange: (Boolean) -> Unit
) {
    // Every direct child below is separated by 16dp of vertical spacing.
    Column(
        modifier = modifier
            .padding(horizontal = ThemeDimens.dp12),
        verticalArrangement = Arrangement.spacedBy(space = ThemeDimens.dp16),
        horizontalAlignment = Alignment.Start
    ) {
        // copy overrides only the font size of title1 and keeps its other attributes; fillMaxWidth
        // lets the centred alignment span the whole row.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp16),
            text = stringResource(R.string.consent_interstitial_title),
            textAlign = TextAlign.Center,
            style = BrandedTheme.typography.title1.copy(fontSize = 20.sp)
        )

        Row(
            modifier = Modifier.padding(horizontal = ThemeDimens.dp16),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the summary whatever width the fixed icon circle leaves, so long
            // text wraps instead of pushing the icon out.
            Text(
                modifier = Modifier
                    .padding(end = ThemeDimens.textEndPadding)
                    .weight(1f),
                text = stringResource(R.string.consent_interstitial_summary),
                style = BrandedTheme.typography.body.copy(fontWeight = FontWeight.SemiBold)
            )

            // Modifier order matters: the end padding sits outside the circle, clip before
            // background makes the fill round, and size gives a 60dp circle, so the slot is 76dp
            // wide. The icon has no content description, so accessibility services treat it as
            // decorative.
            Box(
                modifier = Modifier
                    .padding(end = ThemeDimens.dp16)
                    .clip(CircleShape)
                    .background(color = ThemeColors.color46)
                    .size(60.dp),
                contentAlignment = Alignment.Center,
                content = {
                    Icon(
                        painter = painterResource(R.drawable.consent_interstitial_icon),
                        contentDescription = null,
                        tint = ThemeColors.color15
                    )
                }
            )
        }

        Text(
            modifier = Modifier
                .padding(start = ThemeDimens.dp12),
            text = stringResource(R.string.consent_interstitial_details),
            style = BrandedTheme.typography.body
        )

        // The switch is controlled: it shows exactly the consent passed in and only reports
        // toggles.
        HorizontalSwitch(
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dp16),
            checked = consent,
            onCheckedChange = onConsentChange,
            verticalAlignment = Alignment.Top
        ) {}

        // The plain string is wrapped in an AnnotatedString with no spans, so it shows unstyled.
        infoBox(
            text = AnnotatedString(stringResource(R.string.consent_interstitial_info)),
            icon = R.drawable.consent_interstitial_info_icon
        )
    }
}

/**
 * The caller's bottomHaze modifier comes first in the chain, so the blurred backdrop covers the
 * navigation-bar inset and the padding added below.
 */
@Composable
private fun ButtonsSection(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The bar pads itself for the navigation bar, so the button sits above it. The
    // Scaffold's bottom padding then includes that inset.
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .padding(
                start = ThemeDimens.dp18,
                top = ThemeDimens.dp12,
                end = ThemeDimens.dp18,
                bottom = ThemeDimens.dp18
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth here fills the padded Column, so the button spans the width minus 18dp on
        // each side.
        RoundedPrimaryButton(
            text = stringResource(R.string.consent_interstitial_button),
            onClick = onClick,
            modifier = Modifier.Companion.fillMaxWidth()
        )
    }
}
