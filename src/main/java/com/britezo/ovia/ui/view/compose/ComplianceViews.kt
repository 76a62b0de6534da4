/*
 * Renders the country and state pickers of a compliance location form, plus the dialog that
 * explains why each one is asked. ComplianceLocationFields shows a country dropdown whose
 * selection decides whether the state dropdown appears and whether it gets a validator. Every pick
 * is reported through onValueChanged, with true meaning country and false meaning state. Both "why
 * we ask" links pass the same true/false flag to showInfoDialog, and WhyWeAskDialog takes that
 * flag as isCountryDialog to choose its title and message.
 */
package com.britezo.ovia.ui.view.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.Dimens
import com.dordevan.branding.theme.TextFormatter
import com.dordevan.branding.theme.views.BrandedDropdown
import com.dordevan.branding.theme.views.whatsThisInfoTextLink
import com.dordevan.branding.theme.views.ComplianceStates
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.britezo.ovia.viewmodel.ToggleSetting
import resources.StringRes
import com.squareup.phrase.Phrase

@Composable
fun ComplianceLocationFields(
    countries: ComplianceStates,
    states: ComplianceStates,
    country: ToggleSetting,
    state: ToggleSetting,
    showInfoDialog: (Boolean) -> Unit,
    onValueChanged: (Boolean, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val countryOptions = countries.options()
        // When nameFor returns an empty string for the current value, the dropdown shows the
        // empty-selection placeholder text instead of a blank field.
        val countrySelected = countries.nameFor(country.value).ifEmpty {
            stringResource(StringRes.emptySelection)
        }

        // The selection callback updates state.isVisible and state.validate before it calls
        // onValueChanged, so the state section already matches the new country when the caller
        // reacts. For example, picking "US" shows the state field with a validator that accepts
        // "CA" but rejects "" or "Cal". Any other code hides the field.
        BrandedDropdown(
            options = countryOptions,
            selectedOption = countrySelected,
            hint = stringResource(StringRes.countryTitle),
            modifier = modifier.fillMaxWidth(),
            enabled = country.isEnabled,
            labelText = stringResource(country.labelRes),
            onItemSelected = {
                // The state field is only shown for the US
                state.isVisible = (it == "US")
                state.validate = if (state.isVisible) {
                    { (state.value as String).length == 2 }
                } else {
                    // A null validator drops the two-character rule while the state field is
                    // hidden.
                    null
                }
                onValueChanged.invoke(true, it)
            },
            dismissOnSelect = true
        )

        // Passing true makes the dialog show the country title and message.
        whatsThisInfoTextLink(
            text = stringResource(StringRes.whyWeAskCountry),
            modifier = Modifier
                .align(Alignment.Start)
                .padding(
                    start = Dimens.spacingMedium(),
                    top = Dimens.spacingSmall(),
                    bottom = Dimens.spacingMedium()
                ),
            onClick = { showInfoDialog.invoke(true) }
        )

        // Visibility comes from the flag set in the country callback, so the state block animates
        // in or out after a country is picked.
        AnimatedVisibility(
            visible = state.isVisible
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val stateOptions = states.options()
                val stateSelected = states.nameFor(state.value).ifEmpty {
                    stringResource(StringRes.emptySelection)
                }

                // A state pick reports false and leaves visibility and validation unchanged.
                BrandedDropdown(
                    options = stateOptions,
                    selectedOption = stateSelected,
                    hint = stringResource(StringRes.stateTitle),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.isEnabled,
                    labelText = stringResource(state.labelRes),
                    onItemSelected = {
                        onValueChanged.invoke(false, it)
                    },
                    dismissOnSelect = true
                )

                // Passing false selects the state variant of WhyWeAskDialog. The large bottom
                // padding ends the whole block.
                whatsThisInfoTextLink(
                    text = stringResource(StringRes.whyWeAskState),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(
                            start = Dimens.spacingMedium(),
                            top = Dimens.spacingSmall(),
                            bottom = Dimens.spacingLarge()
                        ),
                    onClick = { showInfoDialog.invoke(false) }
                )
            }
        }
    }
}

@Composable
fun WhyWeAskDialog(isCountryDialog: Boolean, onDismiss: () -> Unit) {
    // Declared without an initializer because each branch below assigns both values exactly once.
    val titleRes: Int
    val messageRes: Int

    if (isCountryDialog) {
        titleRes = StringRes.countryTitle
        messageRes = StringRes.whyWeAskCountryMessage
    } else {
        titleRes = StringRes.stateTitle
        messageRes = StringRes.whyWeAskStateMessage
    }

    // Phrase fills the bold_text placeholder with the literal "[bold]" marker. The resulting
    // string goes to toAnnotated along with the whyWeAskBoldText string.
    val message = Phrase.from(LocalContext.current, messageRes)
        .put("bold_text", "[bold]")
        .format().toString()

    val formattedMessage = TextFormatter.toAnnotated(
        message,
        stringResource(StringRes.whyWeAskBoldText)
    )

    // The dialog titles reuse the same strings as the dropdown hints.
    BrandedDialog(
        title = stringResource(titleRes),
        message = formattedMessage,
        onDismiss = onDismiss,
    )
}
