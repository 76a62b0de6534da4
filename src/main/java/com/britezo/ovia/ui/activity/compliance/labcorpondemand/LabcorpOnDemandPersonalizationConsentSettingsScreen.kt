/*
 * Builds a consent settings screen with a title bar, a scrolling description and consent switch,
 * and a bottom button. The caller owns the consent value: the switch shows `consented` and reports
 * each change through onConsentToggled, and the screen keeps no copy of its own. One HazeState
 * ties the content, which is marked as the haze source, to the bottom bar's bottomHaze background.
 * The first action is wired to the title bar's navigation icon and the second to the bottom
 * button.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.TopTitleBar
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import resources.Strings

/**
 * Every parameter has a default, so the screen can be called with no arguments; with those
 * defaults the switch stays off because nothing feeds a new value back into consented.
 */
@Composable
@Suppress("unused")
fun LabcorpOnDemandPersonalizationConsentSettingsScreen(
    consented: Boolean = false,
    onConsentToggled: (Boolean) -> Unit = {},
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
) {
    // remember keeps one HazeState across recompositions, so the source and the bottom bar keep
    // sharing the same instance.
    val hazeState = remember { HazeState() }

    Scaffold(
        topBar = {
            TopTitleBar(
                screenTitle = stringResource(Strings.consentSettingsTitle),
                navigationIcon = onFirstAction
            )
        },
        bottomBar = {
            ButtonsSection(
                onClick = onSecondAction,
                modifier = Modifier.bottomHaze(
                    hazeState = hazeState,
                    backgroundColor = ThemeColors.color75,
                )
            )
        },
    ) { paddingValues ->
        // The content is the blur source for the hazed bottom bar.
        ScreenContent(
            consented = consented,
            values = paddingValues,
            onConsentToggled = onConsentToggled,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(hazeState)
        )
    }
}

@Composable
private fun ButtonsSection(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's haze modifier comes first, so the hazed background spans the whole bar,
    // including the safe-drawing inset and the 18/12 dp padding, while the button sits inside
    // them.
    val paddingMod = modifier
        .fillMaxWidth()
        .safeDrawingPadding()
        .padding(
            start = ThemeDimens.dp18,
            top = ThemeDimens.dp12,
            end = ThemeDimens.dp18,
            bottom = ThemeDimens.dp18
        )

    RoundedPrimaryButton(
        text = stringResource(Strings.consentSettingsButton),
        onClick = onClick,
        modifier = paddingMod
    )
}

@Composable
private fun ScreenContent(
    consented: Boolean,
    values: PaddingValues,
    onConsentToggled: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This padding sits outside the list and stays fixed. The Scaffold padding is passed as
    // contentPadding instead, so items can scroll beneath the top and bottom bars.
    val contentMod = modifier
        .padding(
            horizontal = ThemeDimens.dp12,
            vertical = ThemeDimens.dp18
        )

    LazyColumn(
        modifier = contentMod,
        contentPadding = values,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14)
    ) {
        item {
            Text(text = stringResource(Strings.consentSettingsDescription))
        }

        item {
            // The switch reads consented and hands each new checked value to the caller without
            // changing it.
            HorizontalSwitch(
                checked = consented,
                onCheckedChange = onConsentToggled,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = ThemeDimens.dp14),
                labelContent = { Text(text = stringResource(Strings.consentSettingsSwitchLabel)) }
            )
        }
    }
}
