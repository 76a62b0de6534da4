/*
 * Renders the first stage of a health plan form: a heading, an error summary, dropdowns for state,
 * insurance and employment type, two conditional text fields, a help link and a continue button.
 * It holds no form data itself. Field values and errors are read from the passed InsuranceDetails,
 * and every user action is forwarded through a callback, so a choice shows on screen only after
 * the caller updates uiData. The error list in insuranceFormState.items drives a LaunchedEffect
 * that shows or hides the summary and scrolls a spacer anchor into view. getEmploymentTypes
 * supplies the fixed employment options as name and value pairs.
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
import com.dordevan.branding.theme.buttonHorizontalPadding
import com.dordevan.branding.theme.dropdownTopSpacing
import com.dordevan.branding.theme.errorAnchorHeight
import com.dordevan.branding.theme.errorSummaryTopSpacing
import com.dordevan.branding.theme.fieldTopSpacing
import com.dordevan.branding.theme.headlineFontSize
import com.dordevan.branding.theme.headlineLineHeight
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.linkStartSpacing
import com.dordevan.branding.theme.screenHorizontalPadding
import com.dordevan.branding.theme.screenVerticalPadding
import com.dordevan.branding.theme.textEndSpacing
import com.dordevan.branding.theme.textTopSpacing
import com.dordevan.branding.theme.views.DocLink
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.healthplan.R
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.viewmodel.InsuranceDetails
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.utils.getFullStateName
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * All callbacks default to no-ops, so a preview can pass only uiData. Nothing here changes state,
 * so a callback that leaves uiData untouched leaves the field unchanged.
 */
@Composable
fun HealthPlanStageOneForm(
    uiData: InsuranceDetails,
    onWhatsThisClick: () -> Unit = {},
    onPrimaryValueChanged: (String) -> Unit = {},
    onInsuranceSelected: (Insurance) -> Unit = {},
    onSecondaryValueChanged: (String) -> Unit = {},
    onEmploymentTypeSelected: (EmploymentType) -> Unit = {},
    onInsuranceClick: () -> Unit = {},
    onContinue: () -> Unit = {}
) {
    // Every field below reads its value, error flag and error text from this one object.
    val insuranceFormState = uiData.insuranceInfo

    // The outer column holds the padded form and then the button, which gets its own side and
    // bottom padding instead of the screen padding.
    Column {
        Column(
            modifier = Modifier.padding(
                vertical = screenVerticalPadding,
                horizontal = screenHorizontalPadding
            )
        ) {
            // The heading semantics let accessibility services jump to this title as a heading.
            Text(
                text = stringResource(R.string.health_plan_form_title),
                modifier = Modifier.semantics { heading() },
                fontSize = headlineFontSize,
                lineHeight = headlineLineHeight,
                style = TextStyles.heading()
            )
            Text(
                text = stringResource(R.string.health_plan_form_subtitle),
                modifier = Modifier.padding(top = textTopSpacing, end = textEndSpacing)
            )

            // Starts false, so the summary is hidden on first composition; remember keeps this
            // same instance for the effect and for ErrorSummary across recompositions.
            val visibilityState = remember { MutableTransitionState(false) }
            // This file only ever sets it to true; ErrorSummary receives the same state object
            // through focusRequested.
            val focusTarget = remember { mutableStateOf(false) }
            // Attached to the spacer above the summary, so asking it to bring itself into view
            // scrolls the summary's top onto the screen.
            val requester = remember { BringIntoViewRequester() }

            // Shows the error summary and scrolls it into view whenever the error list changes.
            LaunchedEffect(key1 = insuranceFormState.items) {
                // The effect runs again only when the items key changes; a change while
                // bringIntoView is suspended cancels that run and starts a new one.
                if (insuranceFormState.hasVisibleErrors()) {
                    visibilityState.targetState = true
                    focusTarget.value = true
                    requester.bringIntoView()
                } else {
                    // Hiding leaves focusTarget as it was.
                    visibilityState.targetState = false
                }
            }

            // bringIntoView only scrolls if some ancestor of this spacer is scrollable.
            Spacer(modifier = Modifier.height(errorAnchorHeight).bringIntoViewRequester(requester))

            // Each item becomes its string in list order; stringResource can be called inside map
            // because map is inline and runs within this composable.
            ErrorSummary(
                errors = insuranceFormState.items.map { stringResource(it.errorResId) },
                focusRequested = focusTarget,
                visibleState = visibilityState,
                modifier = Modifier.padding(top = errorSummaryTopSpacing),
                title = stringResource(R.string.health_plan_error_summary_title),
            )

            // A null state value is passed as an empty string, and when getFullStateName returns
            // null the placeholder is shown instead of a name. Here isExpanded doubles as the
            // error flag and decides whether the error text is shown.
            DropdownMenu(
                insuranceFormState.states,
                getFullStateName(
                    insuranceFormState.nameState.value ?: "",
                    insuranceFormState.states
                ) ?: stringResource(R.string.select_placeholder),
                stringResource(R.string.health_plan_state_label),
                Modifier.fillMaxWidth().padding(top = fieldTopSpacing),
                isError = insuranceFormState.nameState.isExpanded,
                supportingText = if (insuranceFormState.nameState.isExpanded) {
                    stringResource(insuranceFormState.nameState.errorResId)
                } else "",
            ) {
                // The selected text is passed up unchanged.
                onPrimaryValueChanged(it)
            }

            // The shown text is picked in order: id 1 gives the other insurance label whatever the
            // name; otherwise a null or empty name gives the placeholder; otherwise the name
            // itself. For example, id 1 with name "Acme" still shows the other insurance label.
            DropdownMenu(
                uiData.insurances,
                if (insuranceFormState.idState.value == 1) {
                    stringResource(R.string.health_plan_other_insurance)
                } else if (insuranceFormState.insuranceNameState.value.isNullOrEmpty()) {
                    stringResource(R.string.select_placeholder)
                } else {
                    insuranceFormState.insuranceNameState.value ?: ""
                },
                stringResource(R.string.health_plan_insurance_label),
                Modifier.fillMaxWidth().padding(top = dropdownTopSpacing),
                isError = insuranceFormState.idState.isExpanded,
                supportingText = if (insuranceFormState.idState.isExpanded) {
                    stringResource(insuranceFormState.idState.errorResId)
                } else "",
            ) { selected ->
                // The dropdown reports the chosen item's value as text (an insurance prints as its
                // title), so the insurance is found again by that text.
                uiData.insurances.firstOrNull { it.value.toString() == selected }
                    ?.let { onInsuranceSelected(it.value as Insurance) }
            }

            // An insurance id of 1 asks for the plan name to be typed in.
            if (insuranceFormState.idState.value == 1) {
                // Unlike the dropdowns, the error flag here is whether this field's state is in
                // the items list. Typed text goes up through onSecondaryValueChanged, words are
                // capitalized and the keyboard offers Done.
                PrimaryTextField(
                    value = insuranceFormState.insuranceNameState.value.orEmpty(),
                    label = stringResource(R.string.health_plan_insurance_name_label),
                    isError = insuranceFormState.items.contains(insuranceFormState.insuranceNameState),
                    errorText = stringResource(insuranceFormState.insuranceNameState.errorResId),
                    modifier = Modifier.padding(top = fieldTopSpacing),
                    isRequired = true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done
                    ),
                    onValueChange = { onSecondaryValueChanged(it) }
                )
            }

            // Only forwards the tap; what it opens is up to the caller.
            DocLink(
                modifier = Modifier.padding(top = textTopSpacing, start = linkStartSpacing),
                text = stringResource(R.string.health_plan_info_link),
                onClick = { onWhatsThisClick() },
            )

            // The selected text comes from the current type's string; a null type shows the
            // placeholder. The selection handler uses EmploymentType.valueOf, which throws for any
            // text that is not an exact constant name.
            DropdownMenu(
                getEmploymentTypes(),
                stringResource(
                    insuranceFormState.employmentTypeState.value?.stringResId
                        ?: R.string.select_placeholder
                ),
                stringResource(R.string.employment_status_label),
                Modifier.fillMaxWidth().padding(top = dropdownTopSpacing),
                isError = insuranceFormState.employmentTypeState.isExpanded,
                supportingText = if (insuranceFormState.employmentTypeState.isExpanded) {
                    stringResource(insuranceFormState.employmentTypeState.errorResId)
                } else "",
            ) {
                // The dropdown reports the enum constant's name.
                onEmploymentTypeSelected(EmploymentType.valueOf(it))
            }

            // uiData.insuranceInfo is the same object as insuranceFormState, so this is the
            // EMPLOYED check on the current form.
            if (uiData.insuranceInfo.employmentTypeState.value == EmploymentType.EMPLOYED) {
                // The field is read-only and clickable, so a tap calls onInsuranceClick instead of
                // opening a keyboard. An empty or null employer name shows the placeholder string
                // as the field's value.
                PrimaryTextField(
                    value = if (!insuranceFormState.employerNameState.value
                            .isNullOrEmpty()
                    ) insuranceFormState.employerNameState.value.orEmpty() else
                        stringResource(R.string.employer_name_placeholder),
                    label = stringResource(R.string.employer_name_label),
                    isError = insuranceFormState.items.contains(insuranceFormState.employerNameState),
                    errorText = stringResource(insuranceFormState.employerNameState.errorResId),
                    modifier = Modifier.padding(top = dropdownTopSpacing),
                    isRequired = true,
                    readOnly = true,
                    isClickable = true,
                    onClick = { onInsuranceClick() }
                )
            }
        }

        // The button is always shown and does no validation itself; checking the form is left to
        // whatever onContinue does.
        PrimaryButton(
            stringResource(R.string.continue_button),
            Modifier.fillMaxWidth().padding(
                start = buttonHorizontalPadding,
                end = buttonHorizontalPadding,
                bottom = screenVerticalPadding
            )
        ) {
            onContinue()
        }
    }
}

/**
 * Builds a new list of four options on each call. The label is the localized string, the value is
 * the enum constant, and this order is the order in the dropdown.
 */
@Composable
private fun getEmploymentTypes(): PersistentList<NamedValue> {
    return persistentListOf(
        NamedValue(stringResource(EmploymentType.EMPLOYED.stringResId), EmploymentType.EMPLOYED),
        NamedValue(stringResource(EmploymentType.UNEMPLOYED.stringResId), EmploymentType.UNEMPLOYED),
        NamedValue(
            stringResource(EmploymentType.SELF_EMPLOYED.stringResId),
            EmploymentType.SELF_EMPLOYED
        ),
        NamedValue(
            stringResource(EmploymentType.STAY_AT_HOME_PARENT.stringResId),
            EmploymentType.STAY_AT_HOME_PARENT
        )
    )
}
