/*
 * Renders the screen shown once Health Connect is linked: a scrollable explanation with three
 * bullet lines and a learn-more text, plus an action button in the bottom bar. All navigation is
 * handed back to the caller through the three lambdas. The screen keeps no state of its own beyond
 * its scroll position and an interaction source. It also logs one analytics event when it first
 * enters composition.
 */
package com.dordevan.healthintegrations.healthconnect.ui

import app.analytics.Analytics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.color15
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp20
import com.dordevan.branding.theme.dp272
import com.dordevan.branding.theme.dp49
import com.dordevan.branding.theme.dp50
import com.dordevan.branding.theme.formattedAnnotatedString
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.branding.theme.views.bulletAnnotated
import com.dordevan.healthintegrations.R

@Composable
fun HealthConnectConnectedScreen(
    onBackClicked: () -> Unit,
    navigateToHealthConnect: () -> Unit,
    onLearnMore: () -> Unit,
) {
    // Because the key is Unit, the effect runs once each time the screen enters composition and is
    // not repeated on recomposition, so the event is logged once per visit.
    LaunchedEffect(Unit) {
        Analytics.logEvent("HealthSettingsScreen")
    }
    OviaScaffold(
        title = stringResource(R.string.health_connect_title),
        onBackClick = onBackClicked,
        bottomBar = {
            Column(
                modifier = Modifier.padding(
                    start = dp49,
                    end = dp49,
                    bottom = dp50
                )
            ) {
                // The inner column adds the safe-gesture insets on top of the fixed outer padding,
                // which keeps the button clear of system gesture areas.
                Column(
                    modifier = Modifier.padding(WindowInsets.safeGestures.asPaddingValues()),
                    verticalArrangement = Arrangement.spacedBy(dp14)
                ) {
                    // The button only calls navigateToHealthConnect; where that leads is decided
                    // by the caller.
                    PrimaryButton(
                        text = stringResource(R.string.health_connect_action),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = navigateToHealthConnect
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = dp18)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                HealthConnectHeader()
                Text(
                    text = stringResource(R.string.health_connect_connected_heading),
                    modifier = Modifier.padding(vertical = dp20),
                    style = BrandedTheme.oldTypography.headingSmall
                        .copy(color = color15)
                )
                // All three bullets share one body style so they render the same way.
                val style = BrandedTheme.oldTypography.bodyBase.default
                // The first bullet reuses the button label and the screen title strings, so
                // editing those resources also changes this line.
                bulletAnnotated(
                    text = formattedAnnotatedString(
                        stringResource(R.string.health_connect_action),
                        stringResource(R.string.health_connect_title)
                    ),
                    style = style
                )
                bulletAnnotated(
                    text = formattedAnnotatedString(
                        stringResource(R.string.health_connect_bullet_second),
                        stringResource(R.string.health_connect_bullet_second_highlight)
                    ),
                    style = style
                )
                bulletAnnotated(
                    text = formattedAnnotatedString(
                        stringResource(R.string.health_connect_bullet_third),
                        stringResource(R.string.health_connect_bullet_third_highlight)
                    ),
                    style = style
                )
                // The whole Text, intro included, is the click target for onLearnMore, not only
                // the emphasized link part. The interaction source is remembered so it survives
                // recomposition. Setting indication to null removes the visual press feedback, and
                // Role.Button tells accessibility services that the text acts as a button.
                Text(
                    text = buildAnnotatedString {
                        append(stringResource(R.string.health_connect_learn_more_intro))
                        // The newline puts the link text on its own line below the intro.
                        append('\n')
                        // Only the link part gets the semi-bold span; the rest keeps the bodySmall
                        // style set on the Text.
                        withStyle(
                            BrandedTheme.oldTypography.bodyBase.semiBold.toSpanStyle()
                        ) {
                            append(stringResource(R.string.health_connect_learn_more_link))
                        }
                    },
                    modifier = Modifier
                        .padding(top = dp272)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = onLearnMore,
                        ),
                    style = BrandedTheme.oldTypography.bodySmall.default
                )
            }
        },
    )
}
