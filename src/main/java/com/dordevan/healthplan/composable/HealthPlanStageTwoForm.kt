/*
 * Renders the second step of a health-plan form from a HealthPlanInfo, sending each edit up
 * through onFieldChanged and each button press through onPrimaryAction or onSubmit. It keeps no
 * form values of its own: text, error flags and error text all come from the userInfo,
 * complianceInfo and partnerInfo sections passed in, so the caller must supply new data after each
 * change for the screen to update. A LaunchedEffect tied to the item lists animates an error
 * summary and scrolls it into view. Partner flags decide whether the extra ID field and its button
 * show, whether the compliance switch shows, and which submit label is used.
 */
package com.dordevan.healthplan.composable

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.transformInput
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.healthplan.ThemeRefs
import com.dordevan.healthplan.viewmodel.HealthPlanInfo
import com.britezo.ovia.viewmodel.ViewItem

/**
 * Stateless apart from the remembered UI state below, so the same input always produces the same
 * layout.
 */
@Composable
internal fun HealthPlanStageTwoForm(
    stageTwoData: HealthPlanInfo,
    onPrimaryAction: () -> Unit = {},
    onFieldChanged: (ViewItem<Any?>, Any) -> Unit = { _, _ -> },
    onSubmit: () -> Unit = {}
) {
    val partnerInfo = stageTwoData.partnerInfo
    val userInfo = stageTwoData.userInfo
    val complianceInfo = stageTwoData.complianceInfo
    // Starts hidden and is remembered across recompositions, so the effect below only changes the
    // target and ErrorSummary animates between the two states.
    val errorSummaryVisibleState = remember { MutableTransitionState(false) }
    // Set to true here when errors appear and handed to ErrorSummary as a shared MutableState.
    val errorSummaryFocusRequested = remember { mutableStateOf(false) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Show the error summary and scroll it into view whenever validation errors appear
    LaunchedEffect(userInfo.items, complianceInfo.items) {
        // Either check alone is enough to show the summary. The effect reruns only when one of the
        // two items lists stops being equal to its previous value, not on every recomposition.
        if (userInfo.hasAnyError() || complianceInfo.hasAnyTrue()) {
            errorSummaryVisibleState.targetState = true
            errorSummaryFocusRequested.value = true
            // bringIntoView suspends inside the effect's coroutine. If the keys change during the
            // scroll, that coroutine is cancelled and the effect starts again.
            bringIntoViewRequester.bringIntoView()
        } else {
            errorSummaryVisibleState.targetState = false
        }
    }

    Column {
        Column(
            modifier = Modifier.padding(
                horizontal = ThemeDimens.headerHorizontalPadding,
                vertical = ThemeDimens.sectionSpacing
            )
        ) {
            Text(
                text = stringResource(id = ThemeRefs.stageTwoTitle),
                modifier = Modifier.semantics { heading() },
                fontSize = ThemeDimens.titleFontSize,
                style = TextStyles.heading()
            )
            Text(
                text = stringResource(id = ThemeRefs.stageTwoSubtitle),
                modifier = Modifier.padding(top = ThemeDimens.subtitleSpacing)
            )

            // Zero-content anchor placed just above the summary, so scrolling to it brings the top
            // of the error area onto the screen.
            Spacer(
                modifier = Modifier
                    .height(ThemeDimens.scrollAnchorHeight)
                    .bringIntoViewRequester(bringIntoViewRequester)
            )

            // Builds one string per item, first every userInfo item and then every complianceInfo
            // item. For example, four user items and one compliance item give five messages.
            val errorMessages = userInfo.items.map { stringResource(id = it.errorResId) } +
                complianceInfo.items.map { stringResource(id = it.errorResId) }

            // No focus requester is passed, so the summary gets only the shared focus flag and
            // visibility state.
            ErrorSummary(
                errors = errorMessages,
                focusRequested = errorSummaryFocusRequested,
                visibleState = errorSummaryVisibleState,
                requester = null,
                modifier = Modifier.padding(top = ThemeDimens.errorSummarySpacing)
            )

            textRequiredFields(modifier = Modifier.padding(top = ThemeDimens.sectionSpacing))

            // Each text field follows the same pattern. The value and errorResId come from the
            // field state, isError comes from its isExpanded flag, and every keystroke sends that
            // state object with the new text to onFieldChanged.
            val firstNameField = userInfo.firstNameState
            PrimaryTextField(
                value = firstNameField.value,
                label = stringResource(id = ThemeRefs.firstNameLabel),
                errorText = stringResource(id = firstNameField.errorResId),
                isError = firstNameField.isExpanded,
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next
                ),
                modifier = Modifier.padding(top = ThemeDimens.firstFieldSpacing),
                onValueChange = {
                    onFieldChanged(userInfo.firstNameState, it)
                }

            )

            val lastNameField = userInfo.lastNameState

            PrimaryTextField(
                value = lastNameField.value,
                label = stringResource(id = ThemeRefs.lastNameLabel),
                errorText = stringResource(id = lastNameField.errorResId),
                isError = lastNameField.isExpanded,
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Next
                ),
                modifier = Modifier.padding(top = ThemeDimens.fieldSpacing),
                onValueChange = {
                    onFieldChanged(userInfo.lastNameState, it)
                }

            )

            val dateOfBirthField = userInfo.dateOfBirthState

            // transformInput changes only how the text is displayed. The text sent to
            // onFieldChanged is the raw input typed on the number keyboard.
            PrimaryTextField(
                value = dateOfBirthField.value,
                label = stringResource(id = ThemeRefs.dateOfBirthLabel),
                visualTransformation = { transformInput(it) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                placeholder = stringResource(id = ThemeRefs.dateOfBirthPlaceholder),
                isError = dateOfBirthField.isExpanded,
                errorText = stringResource(id = dateOfBirthField.errorResId),
                singleLine = true,
                modifier = Modifier.padding(top = ThemeDimens.fieldSpacing),
                onValueChange = {
                    onFieldChanged(userInfo.dateOfBirthState, it)
                }
            )

            val postalCodeField = userInfo.postalCodeState
            // The IME action becomes Done when no extra ID field follows, so the keyboard's action
            // key matches the last visible field.
            PrimaryTextField(
                value = postalCodeField.value,
                label = stringResource(id = ThemeRefs.postalCodeLabel),
                errorText = stringResource(id = postalCodeField.errorResId),
                isError = postalCodeField.isExpanded,
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    imeAction = if (partnerInfo.isPartnerSharingRequired()) ImeAction.Next else ImeAction.Done
                ),
                modifier = Modifier.padding(top = ThemeDimens.fieldSpacing),
                onValueChange = {
                    onFieldChanged(userInfo.postalCodeState, it)
                }
            )
            // Uses the same check as the postal code imeAction, so Next on the postal code appears
            // only when this field is shown.
            if (partnerInfo.isPartnerSharingRequired()) {
                // Extra ID field is only shown for partner-enabled plans
                val extraIdField = userInfo.extraIdState
                // The value must be a String at runtime, or the cast throws. Autocorrect is off
                // and the password keyboard type is requested.
                PrimaryTextField(
                    value = extraIdField.value as String,
                    label = stringResource(id = ThemeRefs.extraIdLabel),
                    isError = extraIdField.isExpanded,
                    errorText = stringResource(id = extraIdField.errorResId),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    modifier = Modifier.padding(top = ThemeDimens.fieldSpacing),
                    onValueChange = {
                        onFieldChanged(userInfo.extraIdState, it)
                    }
                )

                // Calls onPrimaryAction with no arguments, so the handler must read the extra ID
                // from its own copy of the data.
                PrimaryButtonSmall(
                    text = stringResource(id = ThemeRefs.extraIdAction),
                    modifier = Modifier.padding(
                        start = ThemeDimens.actionStartSpacing,
                        top = ThemeDimens.actionTopSpacing
                    ),
                    onClick = {
                        onPrimaryAction()
                    }
                )
            }
        }

        // The compliance heading and switch appear only for unverified partners. The same flag
        // picks the submit label below, so both always change together.
        if (!partnerInfo.isPartnerVerified()) {
            heading(
                stringResource(id = ThemeRefs.complianceHeading),
                Modifier,
                ThemeColors.headingContainer,
                ThemeColors.headingContent
            )
            // Passes the same onFieldChanged callback, so switch changes go back through the same
            // path as text edits.
            TermsSwitch(complianceInfo.enrolledState, onFieldChanged)
        }

        // Sits outside the padded inner Column, so it sets its own horizontal and vertical padding
        // around the full-width button.
        PrimaryButton(
            text = stringResource(
                id = if (partnerInfo.isPartnerVerified()) {
                    // Used when the partner is verified and the compliance section is hidden.
                    ThemeRefs.submitLabel
                } else {
                    // Used when the compliance switch is shown above the button.
                    ThemeRefs.complianceSubmitLabel
                }
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.buttonHorizontalPadding,
                    top = ThemeDimens.sectionSpacing,
                    end = ThemeDimens.buttonHorizontalPadding,
                    bottom = ThemeDimens.sectionSpacing
                ),
            onClick = {
                onSubmit()
            }
        )
    }
}
