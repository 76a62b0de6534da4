@file:JvmName("DueDateFragmentKt")

package com.dordevan.duedate.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentManager
import app.analytics.Analytics
import calculator.DueDateCalculatorModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.boldAnnotatedString
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.contentPadding
import com.dordevan.branding.theme.semiBold
import com.dordevan.branding.theme.spacingLarge
import com.dordevan.branding.theme.spacingMedium
import com.dordevan.branding.theme.spacingSmall
import com.dordevan.branding.theme.spacingXLarge
import com.dordevan.branding.theme.spacingXSmall
import com.dordevan.branding.theme.subheadingTextStyle
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.BrandedAlertDialog
import com.dordevan.branding.theme.views.BrandedDivider
import com.dordevan.branding.theme.views.DropdownField
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.InfoButton
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.dordevan.duedate.model.enums.IvfTransferType
import com.dordevan.duedate.viewmodel.ApplyChangesDialogData
import com.dordevan.duedate.viewmodel.ApplyChangesType
import com.dordevan.duedate.viewmodel.DatePickerDialogData
import com.dordevan.duedate.viewmodel.DueDateContent
import com.dordevan.duedate.viewmodel.DueDateViewModel
import com.dordevan.duedate.viewmodel.InfoDialogData
import com.dordevan.duedate.viewmodel.SaveSuccess
import com.dordevan.duedate.viewmodel.WeekPickerDialogData
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.UiState
import com.squareup.phrase.Phrase
import datepicker.BrandedDatePickerBuilder
import dialogs.InfoDialog
import errors.ErrorModels
import kotlinx.collections.immutable.toImmutableList
import resources.DueDateStrings
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun DueDateCalculatorPage(viewModel: DueDateViewModel) {
    // Each emission of uiState recomposes this. Content data that is neither DueDateContent nor
    // SaveSuccess renders nothing.
    when (val uiState = viewModel.uiState.collectAsState().value) {
        // The Error state's payload is not read; Error() always builds its own message.
        UiState.Loading -> ProgressIndicator()
        is UiState.Error -> Error()
        is UiState.Content -> when (val data = uiState.data) {
            is DueDateContent -> DueDateCalculatorContent(data.model, viewModel)
            is SaveSuccess -> PostSuccess(viewModel)
            else -> Unit
        }
    }
}

/**
 * Nothing renders unless the dialog state is Visible. Picker dialogs are shown as fragments
 * through fragmentManager, while the other two are composables whose dismissal clears the state in
 * the view model.
 */
@Composable
fun Dialogs(viewModel: DueDateViewModel, fragmentManager: FragmentManager) {
    val dialogState = viewModel.dialogState.collectAsState().value
    if (dialogState is DialogState.Visible) {
        when (val dialog = dialogState.data) {
            is WeekPickerDialogData -> WeeksPregnantDialog(dialog, fragmentManager)
            is DatePickerDialogData -> DatePickerDialog(dialog, fragmentManager)
            is ApplyChangesDialogData -> ApplyChangesDialog(dialog, onDismiss = { viewModel.dismissDialog() })
            is InfoDialogData -> DueDateInfoDialog(onDismiss = { viewModel.dismissDialog() })
            else -> Unit
        }
    }
}

/**
 * Every callback goes through viewModel?., so with a null viewModel the layout renders and all
 * clicks do nothing.
 */
@Composable
private fun DueDateCalculatorContent(model: DueDateCalculatorModel, viewModel: DueDateViewModel? = null) {
    // Starting at false lets the summary animate in when the target flips to true. remember keeps
    // both values across recompositions.
    val errorSummaryVisibleState = remember { MutableTransitionState(false) }
    val errorSummaryFocusRequested = remember { mutableStateOf(false) }

    // Reveal and focus the error summary whenever validation errors are shown
    LaunchedEffect(model.showErrors) {
        // The effect reruns only when showErrors changes. Nothing here sets the target state back
        // to false, so hiding the summary relies on the showErrors branch below leaving
        // composition.
        if (model.showErrors) {
            errorSummaryVisibleState.targetState = true
            errorSummaryFocusRequested.value = true
        }
    }

    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        if (model.showErrors) {
            // Errors are listed in the same top-to-bottom order as the fields, and the list is
            // rebuilt on each recomposition.
            val errors = mutableListOf<String>()
            if (model.lastPeriod.hasError) {
                errors.add(stringResource(DueDateStrings.errorLastPeriod))
            }
            if (model.transferType.hasError) {
                errors.add(stringResource(DueDateStrings.errorTransferType))
            }
            if (model.transferDate.hasError) {
                errors.add(stringResource(DueDateStrings.errorTransferDate))
            }
            if (model.weeksPregnant.hasError) {
                errors.add(stringResource(DueDateStrings.errorWeeksPregnant))
            }
            if (model.conceptionDate.hasError) {
                errors.add(stringResource(DueDateStrings.errorConceptionDate))
            }
            if (model.dueDate.hasError) {
                errors.add(stringResource(DueDateStrings.errorDueDate))
            }
            ErrorSummary(
                errors,
                errorSummaryFocusRequested,
                errorSummaryVisibleState,
                Modifier.padding(start = spacingMedium, end = spacingMedium, bottom = spacingSmall),
            )
        }

        BrandedDivider(Modifier.padding(horizontal = spacingMedium, vertical = spacingXLarge))

        // The button carries no visible text, so contentDescription is its only accessible label.
        AccentPaleHeading(stringResource(DueDateStrings.dueDateCalculator)) {
            InfoButton(
                "",
                { viewModel?.onInfoClicked() },
                contentDescription = stringResource(DueDateStrings.calculationInfo),
            )
        }

        Column(modifier = Modifier.padding(horizontal = contentPadding, vertical = spacingSmall)) {
            Text(stringResource(DueDateStrings.calculateBy), style = subheadingTextStyle)
            // A null date shows the "select" placeholder. Set dates use the locale's MEDIUM date
            // style.
            PrimaryTextField(
                model.lastPeriod.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                stringResource(DueDateStrings.firstDayOfLastPeriod),
                Modifier.padding(top = spacingSmall, bottom = spacingMedium).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.lastPeriod.hasError,
                errorText = stringResource(DueDateStrings.errorLastPeriod),
                isClickable = true,
                onClick = { viewModel?.onLastPeriodClicked() },
            )
            // The extra gap is added only while no error text shows under the field.
            if (!model.lastPeriod.hasError) {
                Spacer(Modifier.height(spacingXLarge))
            }
        }

        AccentPaleHeading(stringResource(DueDateStrings.manualEntryHeading))

        Column(modifier = Modifier.padding(horizontal = contentPadding, vertical = spacingSmall)) {
            Text(stringResource(DueDateStrings.ivfDescription))
            HorizontalSwitch(
                model.isIvf,
                { checked -> viewModel?.onIvfChanged(checked) },
                Modifier.padding(top = spacingXSmall),
                stringResource(DueDateStrings.ivfSwitchLabel),
            )

            AnimatedVisibility(
                visible = model.transferType.isVisible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Options follow enum declaration order. Each label is paired with type.value,
                // which is what onTransferTypeSelected receives.
                val options = IvfTransferType.entries
                    .map { type -> NamedValue(stringResource(type.stringResId), type.value) }
                    .toImmutableList()
                // An unset or unmatched value yields null, which falls back to the "select" label.
                val selectedType = IvfTransferType.fromValue(model.transferType.value)
                DropdownField(
                    options,
                    stringResource(selectedType?.stringResId ?: DueDateStrings.select),
                    stringResource(DueDateStrings.transferType),
                    Modifier.padding(top = spacingXLarge, bottom = spacingXLarge).fillMaxWidth(),
                    model.transferType.hasError,
                    stringResource(DueDateStrings.transferTypeError),
                    readOnly = true,
                    onValueSelected = { value -> viewModel?.onTransferTypeSelected(value) },
                )
            }

            AnimatedVisibility(
                visible = model.transferDate.isVisible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                PrimaryTextField(
                    model.transferDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                        ?: stringResource(DueDateStrings.select),
                    stringResource(DueDateStrings.transferDate),
                    Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                    readOnly = true,
                    trailingIcon = dropdownTrailingIcon(false),
                    isError = model.transferDate.hasError,
                    errorText = stringResource(DueDateStrings.errorTransferDate),
                    isClickable = true,
                    onClick = { viewModel?.onTransferDateClicked() },
                )
            }

            // The value is a day count. The pattern takes two number-and-unit pairs separated by a
            // bar, and null shows the placeholder.
            PrimaryTextField(
                model.weeksPregnant.value?.let { days ->
                    DateTimeUtils.formatWeeksAndDays(days, "%d %s | %d %s", LocalResources.current)
                } ?: stringResource(DueDateStrings.select),
                stringResource(DueDateStrings.weeksPregnant),
                Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.weeksPregnant.hasError,
                errorText = stringResource(DueDateStrings.errorWeeksPregnant),
                isClickable = true,
                onClick = { viewModel?.onWeeksPregnantClicked() },
            )

            PrimaryTextField(
                model.conceptionDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                stringResource(DueDateStrings.conceptionDate),
                Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.conceptionDate.hasError,
                errorText = stringResource(DueDateStrings.errorConceptionDate),
                isClickable = true,
                onClick = { viewModel?.onConceptionDateClicked() },
            )

            PrimaryTextField(
                model.dueDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                stringResource(DueDateStrings.dueDate),
                Modifier.fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.dueDate.hasError,
                errorText = stringResource(DueDateStrings.errorDueDate),
                isClickable = true,
                onClick = { viewModel?.onDueDateClicked() },
            )

            // Saving goes through the view model, and any validation failures come back as
            // showErrors on the model.
            PrimaryButton(
                stringResource(DueDateStrings.calculate),
                Modifier.padding(horizontal = spacingXSmall, vertical = buttonPadding).fillMaxWidth(),
            ) {
                viewModel?.onSaveClicked()
            }
        }
    }
}

/**
 * This marks the data saved, then schedules settings sync and notification refresh. The
 * notification service gets the application context rather than the composition's context.
 */
@Composable
private fun PostSuccess(viewModel: DueDateViewModel) {
    ProgressIndicator()
    val context = LocalContext.current
    viewModel.setDataSaved(true)
    BaseSettingsWorker.scheduleWork(context)
    LocalNotificationRefreshService.schedule(context.applicationContext)
    LocalNotificationRefreshService.refreshNow(context.applicationContext)
}

@Composable
private fun WeeksPregnantDialog(dialog: WeekPickerDialogData, fragmentManager: FragmentManager) {
    // The tag identifies this dialog fragment inside fragmentManager.
    WeeksDaysPickerDialog.newInstance(
        title = stringResource(DueDateStrings.weeksPregnant),
        weeks = dialog.config.weeks,
        days = dialog.config.days,
        onSelected = dialog.config.onSelected,
    ).show(fragmentManager, "WeekPickerFragment")
}

@Composable
private fun DatePickerDialog(dialog: DatePickerDialogData, fragmentManager: FragmentManager) {
    // The date range and the selection callback come straight from the view model's config, so
    // this builder adds no limits of its own.
    BrandedDatePickerBuilder(
        titleResId = dialog.config.titleResId,
        selectedDate = dialog.config.selectedDate,
        maxDate = dialog.config.maxDate,
        minDate = dialog.config.minDate,
        onDateSelected = dialog.config.onDateSelected,
    ).build().show(fragmentManager, "BrandedDatePickerDialog")
}

@Composable
private fun ApplyChangesDialog(dialog: ApplyChangesDialogData, onDismiss: () -> Unit) {
    // The four whens over ApplyChangesType have no else branch, so adding a type fails to compile
    // until the title, text, confirm and dismiss labels all cover it.
    val titleResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.applyChangesWeeksTitle
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.applyChangesDueDateTitle
    }
    // For UPDATE_DUE_DATE the shown date is action.date plus 280 days, in the locale's LONG style.
    val text = when (dialog.action.type) {
        // Both ends sit at start of day, so time of day never shifts the weeks and days shown
        // between action.date and today.
        ApplyChangesType.UPDATE_WEEKS -> DateTimeUtils.formatDuration(
            dialog.action.date.atStartOfDay(),
            LocalDate.now().atStartOfDay(),
            "%d %s & %d %s",
            LocalResources.current,
        )
        // A full-term pregnancy lasts 280 days (40 weeks)
        ApplyChangesType.UPDATE_DUE_DATE -> dialog.action.date.plusDays(280L)
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
    }
    val confirmResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.updateWeeks
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.updateDueDate
    }
    val dismissResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.applyChangesWeeksDismiss
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.applyChangesDueDateDismiss
    }

    // The buttons run the action's own callbacks. A tap outside or back press calls onDismiss,
    // which clears the dialog state.
    BrandedAlertDialog(
        content = {
            Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                Text(stringResource(titleResId), style = BrandedTheme.typography.body)
                Text(
                    text,
                    modifier = Modifier.fillMaxWidth().padding(bottom = spacingLarge),
                    textAlign = TextAlign.Center,
                    style = semiBold(BrandedTheme.typography.body),
                )
            }
        },
        confirmButtonText = stringResource(confirmResId),
        dismissButtonText = stringResource(dismissResId),
        onConfirmClick = { dialog.action.onConfirm() },
        onDismissClick = { dialog.action.onDismiss() },
        onDismissRequest = onDismiss,
        isDismissible = true,
    )
}

@Composable
private fun DueDateInfoDialog(onDismiss: () -> Unit) {
    // The event is tracked whenever this dialog composes.
    Analytics.logEvent("DDViewCITapped")
    val context = LocalContext.current
    // Phrase fills the {bold_text} key with the literal marker "[bold]", and boldAnnotatedString
    // gets that text together with the bold string. Phrase throws if the resource pattern lacks
    // that key.
    val text = boldAnnotatedString(
        Phrase.from(LocalResources.current, DueDateStrings.dueDateInfoText)
            .put("bold_text", "[bold]")
            .format()
            .toString(),
        stringResource(DueDateStrings.dueDateInfoBold),
    )
    // The link opens through UriUtils with the context captured above.
    InfoDialog(
        title = stringResource(DueDateStrings.dueDateCalculator),
        text = text,
        onDismiss = onDismiss,
        buttonText = stringResource(DueDateStrings.learnMore),
        url = "https://www.app.example/guide/10171/calculating-babys-due-date/",
        onUrlClick = { url -> UriUtils.openUrl(context, url) },
    )
}

@Composable
fun Error() {
    val error = ErrorModels.from(LocalContext.current, null, null)
    BrandedAlertDialog(
        text = error.message,
        title = error.title,
    )
}
