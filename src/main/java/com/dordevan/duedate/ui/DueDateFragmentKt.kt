/*
 * Renders the due-date calculator screen from a DueDateViewModel. DueDateCalculatorPage chooses a
 * spinner, an error alert, the entry form or a post-submit step from the view model's uiState. The
 * form shows each PregnancyDates field, marks the fields in error, and sends taps and edits to
 * view model methods. Dialogs reads a separate progress flow. It turns each content event into a
 * fragment picker or an apply-changes alert, then calls dismissContent so the request is handled
 * once. Once a post succeeds, the screen marks editing and schedules background settings sync and
 * a notification refresh.
 */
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentManager
import app.analytics.Analytics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.buildContentWithBoldText
import com.dordevan.branding.theme.buttonPadding
import com.dordevan.branding.theme.contentPadding
import com.dordevan.branding.theme.semiBold
import com.dordevan.branding.theme.spacingLarge
import com.dordevan.branding.theme.spacingMedium
import com.dordevan.branding.theme.spacingSmall
import com.dordevan.branding.theme.spacingXLarge
import com.dordevan.branding.theme.spacingXSmall
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.dordevan.duedate.model.enums.IvfTransferType
import com.dordevan.pregnancy.R
import com.dordevan.duedate.viewmodel.ApplyChangesContent
import com.dordevan.duedate.viewmodel.ApplyChangesType
import com.dordevan.duedate.viewmodel.ContentType
import com.dordevan.duedate.viewmodel.DatePickerState2
import com.dordevan.duedate.viewmodel.DueDateViewModel
import com.dordevan.duedate.viewmodel.PostSuccess
import com.dordevan.duedate.viewmodel.WeekPickerContent
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.squareup.phrase.Phrase
import kotlinx.collections.immutable.toPersistentList
import pregnancy.PregnancyDates
import resources.DueDateStrings
import ui.dialog.DatePickerConfig
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Screen entry point. It reads only uiState and never progress, so the pickers and the
 * apply-changes prompt appear only when Dialogs is composed alongside it.
 */
@Composable
fun DueDateCalculatorPage(viewModel: DueDateViewModel) {
    // Each emission of uiState recomposes this. Content data that is neither InitialState nor
    // PostSuccess renders nothing.
    when (val uiState = viewModel.uiState.collectAsState().value) {
        // Error() keeps its own visibility flag. Once the user dismisses it, the screen stays
        // blank until uiState moves to another state.
        UiState.Loading -> ProgressIndicator()
        is UiState.Error -> Error()
        is UiState.Success<*> -> when (val data = uiState.data) {
            is ContentType.InitialState -> DueDateCalculatorContent(data.dates, viewModel)
            is PostSuccess -> PostSuccess(viewModel)
            else -> Unit
        }
        else -> Unit
    }
}

/**
 * Nothing renders unless the view model's progress event shows content. Picker dialogs are shown
 * once as fragments through fragmentManager, while the apply-changes prompt is a composable; each
 * clears the event in the view model.
 */
@Composable
fun Dialogs(viewModel: DueDateViewModel, fragmentManager: FragmentManager) {
    // progress is a different flow from uiState, so a dialog request can arrive while the form
    // stays composed underneath.
    val event = viewModel.progress.collectAsState().value
    if (event is ViewEvent.ShowContentEvent<*>) {
        // The when tests the event's payload type. Any other payload falls through to Unit and
        // never calls dismissContent.
        when (val dialog = event.type) {
            is WeekPickerContent -> WeeksPregnantDialog(dialog, fragmentManager, onShown = { viewModel.dismissContent() })
            is DatePickerState2 -> DatePickerDialog(dialog, fragmentManager, onShown = { viewModel.dismissContent() })
            is ApplyChangesContent -> ApplyChangesDialog(dialog, onDismiss = { viewModel.dismissContent() })
            else -> Unit
        }
    }
}

/**
 * viewModel defaults to null, and every callback uses a safe call. The form can be composed
 * without a view model, and taps then do nothing.
 */
@Composable
private fun DueDateCalculatorContent(model: PregnancyDates, viewModel: DueDateViewModel? = null) {
    // The info dialog's open state lives only in this composition, not in the view model. It
    // resets when the content leaves composition.
    var showInfo by remember { mutableStateOf(false) }
    if (showInfo) {
        DueDateInfoDialog(onDismiss = { showInfo = false })
    }
    // The transition starts at false, so the summary begins hidden until the effect below sets its
    // target to true. Both this holder and the focus flag go to ErrorSummary.
    val errorSummaryVisibleState = remember { MutableTransitionState(false) }
    // Only the effect below sets this flag to true. It is handed to ErrorSummary as a MutableState
    // rather than a plain value.
    val errorSummaryFocusRequested = remember { mutableStateOf(false) }

    // Reveal and focus the error summary whenever validation errors are shown
    LaunchedEffect(model.hasUnknownDate) {
        // The effect is keyed on hasUnknownDate, so it runs again only when the flag changes. When
        // the flag turns false nothing is reset here, but the summary is not composed then anyway.
        if (model.hasUnknownDate) {
            errorSummaryVisibleState.targetState = true
            errorSummaryFocusRequested.value = true
        }
    }

    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // In this form isEnabled is the per-field error flag: each field below also passes it as
        // isError.
        if (model.hasUnknownDate) {
            // The list is rebuilt on every recomposition in fixed field order. If only lmpDate and
            // dueDate are flagged, it holds two messages, last period first and due date second.
            val errors = mutableListOf<String>()
            if (model.lmpDate.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorLastPeriod))
            }
            if (model.transferType.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorTransferType))
            }
            if (model.transferDate.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorTransferDate))
            }
            if (model.weeksPregnant.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorWeeksPregnant))
            }
            if (model.ovulationDate.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorConceptionDate))
            }
            if (model.dueDate.isEnabled) {
                errors.add(stringResource(DueDateStrings.errorDueDate))
            }
            ErrorSummary(
                errors,
                errorSummaryFocusRequested,
                errorSummaryVisibleState,
                Modifier.padding(start = spacingMedium, end = spacingMedium, bottom = spacingSmall),
            )
        }

        divider(Modifier.padding(horizontal = spacingMedium, vertical = spacingXLarge))

        // The info icon only flips showInfo. The next recomposition then composes
        // DueDateInfoDialog at the top of this function.
        AccentPaleHeading(stringResource(DueDateStrings.dueDateCalculator)) {
            whatsThisInfoIcon(
                contentDescription = stringResource(DueDateStrings.calculationInfo),
                onClick = { showInfo = true },
            )
        }

        Column(modifier = Modifier.padding(horizontal = contentPadding, vertical = spacingSmall)) {
            Text(stringResource(DueDateStrings.calculateBy), style = BrandedTheme.typography.subhead)
            // The field is read-only and tap-driven. The safe cast to LocalDate shows the date in
            // the locale's MEDIUM style, and falls back to the select prompt when the value is
            // null or of another type.
            PrimaryTextField(
                (model.lmpDate.value as? LocalDate)?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                label = stringResource(DueDateStrings.firstDayOfLastPeriod),
                modifier = Modifier.padding(top = spacingSmall, bottom = spacingMedium).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.lmpDate.isEnabled,
                errorText = stringResource(DueDateStrings.errorLastPeriod),
                isClickable = true,
                onClick = { viewModel?.onLmpTapped() },
            )
            // Extra spacingXLarge space goes under the LMP field only when that field is not
            // flagged as an error.
            if (!model.lmpDate.isEnabled) {
                Spacer(Modifier.height(spacingXLarge))
            }
        }

        AccentPaleHeading(stringResource(DueDateStrings.manualEntryHeading))

        Column(modifier = Modifier.padding(horizontal = contentPadding, vertical = spacingSmall)) {
            Text(stringResource(DueDateStrings.ivfDescription))
            // The switch only reports the new value to setIvfEnabled. The transfer fields below
            // show or hide by their own isVisible flags, not by ivfEnabled.
            HorizontalSwitch(
                model.ivfEnabled,
                { checked -> viewModel?.setIvfEnabled(checked) },
                Modifier.padding(top = spacingXSmall),
                stringResource(DueDateStrings.ivfSwitchLabel),
            )

            // The transfer type dropdown expands in and shrinks out vertically as
            // model.transferType.isVisible changes.
            AnimatedVisibility(
                visible = model.transferType.isVisible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Options follow enum declaration order. Each label is paired with type.value,
                // which setTransferType receives.
                val options = IvfTransferType.entries
                    .map { type -> NamedValue(stringResource(type.stringResId), type.value) }
                    .toPersistentList()
                // The stored value is read as an Int. If it is null or matches no entry,
                // selectedType is null and the dropdown shows the select prompt.
                val selectedType = IvfTransferType.fromValue(model.transferType.value as? Int)
                // The listener gets the chosen value as a String. toIntOrNull drops anything
                // non-numeric, so setTransferType only ever receives an Int.
                DropdownMenu(
                    options,
                    stringResource(selectedType?.stringResId ?: DueDateStrings.select),
                    stringResource(DueDateStrings.transferType),
                    Modifier.padding(top = spacingXLarge, bottom = spacingXLarge).fillMaxWidth(),
                    supportingText = if (model.transferType.isEnabled) stringResource(DueDateStrings.transferTypeError) else "",
                    isError = model.transferType.isEnabled,
                    onItemChangedListener = { value -> value.toIntOrNull()?.let { viewModel?.setTransferType(it) } },
                )
            }

            AnimatedVisibility(
                visible = model.transferDate.isVisible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // This follows the same read-only date pattern as the LMP field, but is shown only
                // while transferDate.isVisible and opens the picker through onTransferDateTapped.
                PrimaryTextField(
                    (model.transferDate.value as? LocalDate)?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                        ?: stringResource(DueDateStrings.select),
                    label = stringResource(DueDateStrings.transferDate),
                    modifier = Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                    readOnly = true,
                    trailingIcon = dropdownTrailingIcon(false),
                    isError = model.transferDate.isEnabled,
                    errorText = stringResource(DueDateStrings.errorTransferDate),
                    isClickable = true,
                    onClick = { viewModel?.onTransferDateTapped() },
                )
            }

            // The weeks value is stored as one Int day count and handed to formatWeeksAndDays with
            // a two-number pattern. Anything other than an Int shows the select prompt.
            PrimaryTextField(
                (model.weeksPregnant.value as? Int)?.let { days ->
                    DateTimeUtils.formatWeeksAndDays(days, "%d %s | %d %s", LocalResources.current)
                } ?: stringResource(DueDateStrings.select),
                label = stringResource(DueDateStrings.weeksPregnant),
                modifier = Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.weeksPregnant.isEnabled,
                errorText = stringResource(DueDateStrings.errorWeeksPregnant),
                isClickable = true,
                onClick = { viewModel?.onWeeksPregnantTapped() },
            )

            // The conception field shows ovulationDate, and a tap calls onDocTapped.
            PrimaryTextField(
                (model.ovulationDate.value as? LocalDate)?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                label = stringResource(DueDateStrings.conceptionDate),
                modifier = Modifier.padding(bottom = spacingXLarge).fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.ovulationDate.isEnabled,
                errorText = stringResource(DueDateStrings.errorConceptionDate),
                isClickable = true,
                onClick = { viewModel?.onDocTapped() },
            )

            // Unlike the fields above, the due date field has no bottom padding. The button that
            // follows supplies its own vertical buttonPadding.
            PrimaryTextField(
                (model.dueDate.value as? LocalDate)?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(DueDateStrings.select),
                label = stringResource(DueDateStrings.dueDate),
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                trailingIcon = dropdownTrailingIcon(false),
                isError = model.dueDate.isEnabled,
                errorText = stringResource(DueDateStrings.errorDueDate),
                isClickable = true,
                onClick = { viewModel?.onDueDateTapped() },
            )

            // Calculate only calls postChanges. Any result reaches this screen only through what
            // the view model next emits on uiState or progress.
            PrimaryButton(
                stringResource(DueDateStrings.calculate),
                Modifier.padding(horizontal = spacingXSmall, vertical = buttonPadding).fillMaxWidth(),
            ) {
                viewModel?.postChanges()
            }
        }
    }
}

/**
 * This marks an edit pending, then schedules settings sync and notification refresh. The
 * fragment finishes the edit when the settings sync reports back. The notification service gets
 * the application context rather than the composition's context.
 */
@Composable
private fun PostSuccess(viewModel: DueDateViewModel) {
    // The spinner stays on screen while the effect runs, because this branch draws nothing else.
    ProgressIndicator()
    val context = LocalContext.current
    // The effect is keyed on Unit, so it runs once each time PostSuccess enters composition.
    // Recomposing does not schedule the work again. setEditing(true) is called before either job
    // is queued.
    LaunchedEffect(Unit) {
        viewModel.setEditing(true)
        BaseSettingsWorker.scheduleWork(context)
        LocalNotificationRefreshService.enqueueWork(context.applicationContext)
    }
}

/**
 * Shows the weeks-and-days picker fragment for one WeekPickerContent request.
 */
@Composable
private fun WeeksPregnantDialog(dialog: WeekPickerContent, fragmentManager: FragmentManager, onShown: () -> Unit) {
    // The title is resolved outside the effect because stringResource is composable and cannot be
    // called inside the coroutine.
    val title = stringResource(DueDateStrings.weeksPregnant)
    // Shown once per request. The tag identifies this dialog fragment inside fragmentManager.
    LaunchedEffect(dialog) {
        // The effect is keyed on the dialog value. A new request shows a fresh fragment, while
        // recomposing with an equal value does not.
        WeeksDaysPickerDialog.create(
            title = title,
            initialWeeks = dialog.config.initialWeeks,
            initialDays = dialog.config.initialDays,
            listener = dialog.config.onWeekSelectedListener,
        ).show(fragmentManager, "WeekPickerFragment")
        // onShown runs right after show() so that the event is cleared in the view model. Without
        // it, the next time this effect key changed the same request could open a second fragment.
        onShown()
    }
}

/**
 * Shows the branded date picker fragment for one DatePickerState2 request.
 */
@Composable
private fun DatePickerDialog(dialog: DatePickerState2, fragmentManager: FragmentManager, onShown: () -> Unit) {
    // The date range and the selection callback come straight from the view model's config, so
    // this picker adds no limits of its own. It is shown once per request.
    LaunchedEffect(dialog) {
        // The title resource, selection, range bounds and listener are copied field by field from
        // the view model's config into a DatePickerConfig before the picker is created.
        DatePickerConfig(
            titleResId = dialog.config.titleResId,
            selection = dialog.config.selectedMillis,
            startMillis = dialog.config.startMillis,
            endMillis = dialog.config.endMillis,
            onPositiveListener = dialog.config.onDateSetListener,
        ).createPicker().show(fragmentManager, "BrandedDatePickerDialog")
        // Clears the request the same way as the weeks picker once show() has been called.
        onShown()
    }
}

/**
 * Builds the prompt asking whether a new LMP should update the weeks count or the due date.
 */
@Composable
private fun ApplyChangesDialog(dialog: ApplyChangesContent, onDismiss: () -> Unit) {
    // All four whens switch on the same two-value enum without an else branch. Adding an
    // ApplyChangesType therefore requires a branch in each one.
    val titleResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.applyChangesWeeksTitle
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.applyChangesDueDateTitle
    }
    // For UPDATE_DUE_DATE the shown date is action.newLmp plus 280 days, in the locale's LONG style.
    val text = when (dialog.action.type) {
        // Both ends are plain dates, so time of day never shifts the weeks and days shown
        // between action.newLmp and today.
        ApplyChangesType.UPDATE_WEEKS -> DateTimeUtils.formatDuration(
            LocalResources.current,
            dialog.action.newLmp,
            LocalDate.now(),
            "%d %s & %d %s",
            false,
        )
        // A full-term pregnancy lasts 280 days (40 weeks)
        ApplyChangesType.UPDATE_DUE_DATE -> dialog.action.newLmp.plusDays(280L)
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
    }
    // The confirm label depends on the type, and confirm always runs fullUpdate.
    val confirmResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.updateWeeks
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.updateDueDate
    }
    // The cancel button is not a plain dismiss: it runs conditionalUpdate, so either button can
    // apply a change.
    val dismissResId = when (dialog.action.type) {
        ApplyChangesType.UPDATE_WEEKS -> DueDateStrings.applyChangesWeeksDismiss
        ApplyChangesType.UPDATE_DUE_DATE -> DueDateStrings.applyChangesDueDateDismiss
    }

    // The buttons run the action's own callbacks, then onDismiss. A tap outside or back press
    // calls only onDismiss, which clears the dialog state.
    BrandedAlertDialog(
        title = stringResource(titleResId),
        message = AnnotatedString(text),
        onOkClick = { dialog.action.fullUpdate() },
        onDismiss = onDismiss,
        buttonText = stringResource(confirmResId),
        cancelButtonText = stringResource(dismissResId),
        onCancelButtonClick = { dialog.action.conditionalUpdate() },
    )
}

/**
 * Shows the calculation explanation with a link to the guide.
 */
@Composable
private fun DueDateInfoDialog(onDismiss: () -> Unit) {
    // The event is tracked once each time this dialog is shown.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so reopening the dialog logs the event again, while
        // recomposing it does not.
        Analytics.logEvent("DDViewCITapped")
    }
    // The context is captured during composition because the learn more lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Phrase fills the {bold_text} key with the literal marker "[bold]", and buildContentWithBoldText
    // gets that text together with the bold string. Phrase throws if the resource pattern lacks
    // that key.
    val text = buildContentWithBoldText(
        Phrase.from(LocalResources.current, DueDateStrings.dueDateInfoText)
            .put("bold_text", "[bold]")
            .format()
            .toString(),
        arrayOf(stringResource(DueDateStrings.dueDateInfoBold)),
    )
    // The learn more button opens the link through UriUtils with the context captured above.
    BrandedAlertDialog(
        title = stringResource(DueDateStrings.dueDateCalculator),
        message = text,
        onOkClick = { UriUtils.openUrl(context, "https://www.app.example/guide/10171/calculating-babys-due-date/") },
        onDismiss = onDismiss,
        buttonText = stringResource(DueDateStrings.learnMore),
    )
}

/**
 * A single-button alert for UiState.Error.
 */
@Composable
fun Error() {
    // The visible flag is remembered, so it resets to true only when Error leaves composition and
    // enters again.
    var visible by remember { mutableStateOf(true) }
    // OK and outside-tap both hide the alert the same way. showCancelButton = false leaves one
    // button.
    if (visible) {
        BrandedAlertDialog(
            title = stringResource(R.string.error_title),
            message = AnnotatedString(stringResource(R.string.something_went_wrong)),
            onOkClick = { visible = false },
            onDismiss = { visible = false },
            showCancelButton = false,
        )
    }
}
