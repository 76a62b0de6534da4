/*
 * Renders a stateless screen with two full-width buttons. The first hands control to the caller's
 * navigateToPlayStore callback. The second advances through onNextClicked, but only when the
 * caller passes nextEnabled as true. All state lives with the caller, so the buttons change only
 * when those parameters change. The back action and HealthConnectHeader are handed to OviaScaffold
 * through its onBackClick and bottomBar slots.
 */
package com.dordevan.healthintegrations.healthconnect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.healthintegrations.R

@Composable
internal fun HealthConnectInstallScreen(
    nextEnabled: Boolean,
    onBackClicked: () -> Unit,
    onNextClicked: () -> Unit,
    navigateToPlayStore: () -> Unit
) {
    OviaScaffold(
        title = stringResource(R.string.health_connect_title),
        onBackClick = onBackClicked,
        content = {
            Column(
                modifier =
                    Modifier.padding(
                        start = ThemeDimens.dp49,
                        end = ThemeDimens.dp49,
                        bottom = ThemeDimens.dp50
                    )
            ) {
                // The inner column adds the safe-drawing insets as padding inside the outer fixed
                // padding, so the buttons stay clear of system bars and cutouts.
                // Arrangement.spacedBy puts a dp14 gap between the two buttons.
                Column(
                    modifier = Modifier.padding(WindowInsets.safeDrawing.asPaddingValues()),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14)
                ) {
                    // This button reuses the screen title string as its label and only calls
                    // navigateToPlayStore, so what happens after the user returns is up to the
                    // caller.
                    InverseButton(
                        text = stringResource(R.string.health_connect_title),
                        onClick = navigateToPlayStore,
                        modifier = Modifier.fillMaxWidth()
                    )
                    PrimaryButton(
                        text = stringResource(R.string.health_connect_next),
                        onClick = onNextClicked,
                        enabled = nextEnabled,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        },
        bottomBar = { HealthConnectHeader() },
    )
}
