/*
 * Collects two acknowledgements from the user before letting them allow access. Two switches hold
 * local Boolean state, and the Allow button in the scaffold's content slot stays disabled until
 * both are on. The header, explanatory text, learn-more link, styled label and switches all sit in
 * one vertically scrolling column passed as the scaffold's bottomBar. Back, allow and learn-more
 * actions go to the caller's callbacks, while the switch state itself never leaves this function.
 */
package com.dordevan.healthintegrations.healthconnect.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.healthintegrations.R

@Composable
internal fun HealthConnectTogglesScreen(
    onBackClicked: () -> Unit,
    onAllowClicked: () -> Unit,
    onLearnMore: () -> Unit
) {
    // Held with remember, so each toggle keeps its value across recompositions but starts again at
    // false when the composable leaves composition or the activity is recreated.
    var firstToggle by remember {
        mutableStateOf(false)
    }

    var secondToggle by remember {
        mutableStateOf(false)
    }

    OviaScaffold(
        title = stringResource(R.string.health_connect_title),
        onBackClick = onBackClicked,
        content = {
            Column(
                modifier = Modifier
                    .padding(start = ThemeDimens.dp49, end = ThemeDimens.dp49, bottom = ThemeDimens.dp50)
            ) {
                // Allowing is only possible once both toggles are switched on
                PrimaryButton(
                    text = stringResource(R.string.health_connect_allow),
                    onClick = onAllowClicked,
                    enabled = firstToggle && secondToggle,
                    modifier = Modifier
                        .padding(WindowInsets.safeDrawing.asPaddingValues())
                        .fillMaxWidth()
                )
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dp18)
                    .verticalScroll(rememberScrollState())
            ) {
                // Everything from here down scrolls vertically, so a long header or long text
                // pushes the switches down instead of clipping them.
                HealthConnectHeader()
                LetsGetOnTheSamePage()
                Text(
                    text = stringResource(R.string.health_connect_toggles_heading),
                    modifier = Modifier.padding(top = ThemeDimens.dp21),
                    style = BrandedTheme.oldTypography.headingSmall
                )
                // The learn-more text is clickable with no visual indication, because indication
                // is null. It declares Role.Button so accessibility services announce it as a
                // button. The interaction source is remembered so the same instance is kept across
                // recompositions.
                Text(
                    text = stringResource(R.string.health_connect_learn_more),
                    modifier = Modifier
                        .padding(top = ThemeDimens.dp18)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            role = Role.Button,
                            onClick = onLearnMore
                        ),
                    style = BrandedTheme.oldTypography.bodyBase.underline
                )
                // Builds one Text from three spans: the label in semi-bold color15, then " *" in
                // color42, then the note in color27. The note is appended directly after the
                // asterisk with no separator, so any spacing before it must come from the string
                // resource.
                val annotatedText = buildAnnotatedString {
                    withStyle(
                        BrandedTheme.oldTypography.bodyBase.semiBold
                            .copy(color = ThemeColors.color15)
                            .toSpanStyle()
                    ) {
                        append(stringResource(R.string.health_connect_toggles_label))
                    }
                    withStyle(
                        BrandedTheme.oldTypography.bodyBase.default
                            .copy(color = ThemeColors.color42)
                            .toSpanStyle()
                    ) {
                        append(" *")
                    }
                    withStyle(
                        BrandedTheme.oldTypography.bodyBase.default
                            .copy(color = ThemeColors.color27)
                            .toSpanStyle()
                    ) {
                        append(stringResource(R.string.health_connect_toggles_note))
                    }
                }
                Text(
                    text = annotatedText,
                    modifier = Modifier.padding(top = ThemeDimens.dp19),
                )

                // Each change inverts firstToggle rather than using the callback's argument.
                // Because the Allow button reads firstToggle && secondToggle, flipping this value
                // updates its enabled state. For example, first on and second off leaves Allow
                // disabled.
                HorizontalSwitch(
                    checked = firstToggle,
                    onCheckedChange = {
                        firstToggle = !firstToggle
                    },
                    modifier = Modifier.padding(top = ThemeDimens.dp9).fillMaxWidth(),
                    label = stringResource(R.string.health_connect_first_toggle),
                    textStyle = BrandedTheme.oldTypography.bodyBase.default
                )
                // Handled the same way as the first switch. The extra bottom padding keeps this
                // last switch off the end of the scrolling column.
                HorizontalSwitch(
                    checked = secondToggle,
                    onCheckedChange = {
                        secondToggle = !secondToggle
                    },
                    modifier = Modifier.padding(top = ThemeDimens.dp9, bottom = ThemeDimens.dp18).fillMaxWidth(),
                    label = stringResource(R.string.health_connect_second_toggle),
                    textStyle = BrandedTheme.oldTypography.bodyBase.default
                )
            }
        }
    )
}
