/*
 * Renders the due-date calculator screen in Compose and connects view-model dialog states to
 * fragment-based pickers and confirmation dialogs. showCalculatorPage collects pageState and picks
 * a progress indicator, a generic error, the calculator form or the post-success step. showDialogs
 * collects dialogState on its own, so a dialog can appear over whichever page is showing. Form
 * fields are read-only and pass taps to the nullable view model through safe calls, so with no
 * view model the form renders but does nothing. Fragment dialogs are shown inside effects keyed on
 * their state, so recomposition does not show them a second time.
 */
package com.dordevan.pregnancy.ui.fragment.duedate

import app.analytics.Analytics
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.dordevan.branding.theme.bodyTextStyle
import com.dordevan.branding.theme.brandedText
import com.dordevan.branding.theme.buttonVerticalPadding
import com.dordevan.branding.theme.contentPadding
import com.dordevan.branding.theme.contentSpacing
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.sectionHorizontalPadding
import com.dordevan.branding.theme.sectionVerticalPadding
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryDropDown
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.Progress
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.dordevan.pregnancy.model.enums.IvfTransferType
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.fragment.WeekPickerFragment
import com.britezo.ovia.utils.UrlOpener
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.PageState
import com.squareup.phrase.Phrase
import resources.StringRes
import text.ResourceFormatter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Forwards the confirm click to the onConfirm callback carried in the state content, so whoever
 * built the ApplyChangesState decides what confirming does.
 */
private fun onApplyChangesConfirm(dialogState: ApplyChangesState, dialogView: View) {
    dialogState.content.onConfirm()
}

/**
 * Forwards the cancel click to the state content's onCancel callback, mirroring the confirm path.
 */
private fun onApplyChangesCancel(state: ApplyChangesState, dialogView: View) {
    state.content.onCancel()
}

/**
 * Builds an ApplyChangesDialog whose title, message and both button labels are all chosen from
 * state.content.type, then shows it through the fragment manager.
 */
@Composable
private fun showApplyChangesDialog(
    state: ApplyChangesState,
    fragmentManager: FragmentManager,
) {
    // Only UPDATE_WEEKS selects the weeks title; any other type falls through to the due-date
    // title.
    val titleRes = if (state.content.type == ApplyChangesType.UPDATE_WEEKS)
        StringRes.apply_changes_weeks_title else StringRes.apply_changes_due_date_title
    // For UPDATE_DUE_DATE the message is the chosen date moved forward 280 days (40 weeks × 7) in
    // the long localized format; a date on day 0 shows the date on day 280.
    val message = when (state.content.type) {
        // due date is 280 days after the given date
        ApplyChangesType.UPDATE_DUE_DATE -> state.content.date
            .plusDays(280)
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
        // For UPDATE_WEEKS, Phrase.from receives the chosen date and today, both at start of day,
        // a pattern with two number-and-text pairs joined by "&", and the current resources.
        ApplyChangesType.UPDATE_WEEKS -> Phrase.from(
            state.content.date.atStartOfDay(),
            LocalDate.now().atStartOfDay(),
            "%d %s & %d %s",
            LocalContext.current.resources,
        )
    }
    // The positive and negative button labels follow the same two-way split as the message, so a
    // new ApplyChangesType would need a branch in each of these when expressions.
    val positiveButtonRes = when (state.content.type) {
        ApplyChangesType.UPDATE_DUE_DATE -> StringRes.update_due_date_button
        ApplyChangesType.UPDATE_WEEKS -> StringRes.update_weeks_button
    }
    val negativeButtonRes = when (state.content.type) {
        ApplyChangesType.UPDATE_DUE_DATE -> StringRes.keep_due_date_button
        ApplyChangesType.UPDATE_WEEKS -> StringRes.keep_weeks_button
    }
    // stringResource can only run during composition, so the title is resolved here and not inside
    // the effect.
    val title = stringResource(id = titleRes)
    // A new dialog object is built on every recomposition, but the effect below runs only when its
    // key changes, so only the instance built in that composition is shown.
    val dueDateDialog = ApplyChangesDialog(
        title,
        message,
        positiveButtonRes,
        negativeButtonRes,
        View.OnClickListener { onApplyChangesConfirm(state, it) },
        View.OnClickListener { onApplyChangesCancel(state, it) },
    )
    // The tag identifies this dialog in the fragment manager; each dialog type below uses its own
    // tag. It is shown once for each ApplyChangesState.
    LaunchedEffect(state) {
        dueDateDialog.show(fragmentManager, "ApplyChangesDialog")
    }
}

/**
 * Passes the year, time, min and max bounds and the date-set listener from the state straight to
 * BrandedDatePickerDialog, so the picked date goes to whatever listener the DatePickerState
 * carries.
 */
@Composable
private fun showDatePickerDialog(
    state: DatePickerState,
    fragmentManager: FragmentManager,
) {
    // As with the confirmation dialog, this instance is rebuilt on each recomposition and only the
    // one present when the effect starts is shown.
    val datePicker = BrandedDatePickerDialog(
        year = state.content.year,
        time = state.content.time,
        maxDate = state.content.maxDate,
        minDate = state.content.minDate,
        onDateSetListener = state.content.onDateSet
    ).createDialog()

    // This runs from an effect keyed on the state, so the picker is shown once for each
    // DatePickerState.
    LaunchedEffect(state) {
        datePicker.show(fragmentManager, "BrandedDatePickerDialog")
    }
}

/**
 * Any dialogState other than ShowDialogState renders nothing. The info dialog is a Compose dialog
 * closed through viewModel.dismissDialog, while the other three kinds are fragment dialogs.
 */
@Composable
fun showDialogs(
    viewModel: DueDateViewModel,
    fragmentManager: FragmentManager,
) {
    val dialogState by viewModel.dialogState.collectAsState()
    // dialogState is a delegated property, so the compiler cannot smart-cast it, which is why the
    // content is read through an explicit cast below.
    if (dialogState is DialogState.ShowDialogState) {
        // This when has no else branch, so any content type not listed here shows no dialog.
        when (val state = (dialogState as DialogState.ShowDialogState).content) {
            is WeeksPregnantState -> showWeeksPregnantDialog(state, fragmentManager)
            is DatePickerState -> showDatePickerDialog(state, fragmentManager)
            is ApplyChangesState -> showApplyChangesDialog(state, fragmentManager)
            is InfoDialogState -> showDueDateInfoDialog(viewModel::dismissDialog)
        }
    }
}

/**
 * Draws the calculator form from CalculatorState: an error summary when needed, the last-period
 * date, then the calculation methods with IVF transfer, weeks pregnant, reference and other dates,
 * and a submit button.
 */
@Composable
private fun showCalculatorContent(
    state: CalculatorState,
    viewModel: DueDateViewModel? = null,
) {
    // the error summary starts hidden
    val extraErrorsVisibilityState = remember {
        // remember keeps this transition state across recompositions; it starts at false and is
        // moved to true only by the effect below.
        MutableTransitionState(false)
    }
    val extraErrorsFocusRequested = remember {
        // This flag is handed to ErrorSummary along with the visibility state so the summary can
        // take focus when it appears.
        mutableStateOf(false)
    }

    // reveal and focus the error summary whenever errors appear
    LaunchedEffect(key1 = state.hasErrors) {
        if (state.hasErrors) {
            extraErrorsVisibilityState.targetState = true
            extraErrorsFocusRequested.value = true
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        // errors summary
        if (state.hasErrors) {
            // The list is rebuilt on every composition in a fixed order: last-period date, IVF
            // type, transfer date, weeks pregnant, reference date, other date. For example, errors
            // on the last-period date and weeks pregnant give a two-line summary in that order.
            val items = mutableListOf<String>()
            if (state.lmpDate.hasError) {
                items.add(stringResource(id = StringRes.lmp_date_error))
            }
            // The summary uses ivf_transfer_type_summary_error, a different string from the
            // errorText the dropdown shows below.
            if (state.ivfTransferDetails.hasError) {
                items.add(stringResource(id = StringRes.ivf_transfer_type_summary_error))
            }
            if (state.transferDate.hasError) {
                items.add(stringResource(id = StringRes.transfer_date_error))
            }
            if (state.weeksPregnant.hasError) {
                items.add(stringResource(id = StringRes.weeks_pregnant_error))
            }
            if (state.referenceDate.hasError) {
                items.add(stringResource(id = StringRes.reference_date_error))
            }
            if (state.otherDate.hasError) {
                items.add(stringResource(id = StringRes.other_date_error))
            }

            ErrorSummary(
                items,
                extraErrorsFocusRequested,
                extraErrorsVisibilityState,
                Modifier.padding(
                    start = contentPadding,
                    end = contentPadding,
                    bottom = sectionVerticalPadding,
                ),
            )
        }

        divider(
            Modifier.padding(
                horizontal = contentPadding,
                vertical = contentSpacing,
            ),
        )

        // The info icon is 18dp and has a null content description; tapping it calls
        // onEstimatedDueDateClicked.
        AccentPaleHeading(
            stringResource(id = StringRes.due_date_heading),
        ) {
            IconButton(
                onClick = { viewModel?.onEstimatedDueDateClicked() },
                modifier = Modifier.size(18.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Info,
                    contentDescription = null,
                )
            }
        }

        Column(
            modifier = Modifier.padding(
                horizontal = sectionHorizontalPadding,
                vertical = sectionVerticalPadding,
            ),
        ) {
            Text(
                text = stringResource(id = StringRes.due_date_description),
                style = bodyTextStyle,
            )

            // lmp
            PrimaryTextField(
                value = state.lmpDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(id = StringRes.select_placeholder),
                label = stringResource(id = StringRes.lmp_date_label),
                modifier = Modifier
                    .padding(top = sectionVerticalPadding, bottom = contentPadding)
                    .fillMaxWidth(),
                readOnly = true,
                trailIcon = dropdownTrailingIcon(false) { viewModel?.onDueDateDoctorClicked() },
                isError = state.lmpDate.hasError,
                errorText = stringResource(id = StringRes.lmp_date_error),
                isClickable = true,
                onTap = { viewModel?.onDueDateDoctorClicked() },
            )

            // The extra contentSpacing gap is added only while the last-period field is not in its
            // error state.
            if (!state.lmpDate.hasError) {
                Spacer(modifier = Modifier.height(contentSpacing))
            }
        }

        AccentPaleHeading(
            stringResource(id = StringRes.calculation_methods_heading),
        )

        Column(
            modifier = Modifier.padding(
                horizontal = sectionHorizontalPadding,
                vertical = sectionVerticalPadding,
            ),
        ) {
            Text(
                text = stringResource(id = StringRes.calculation_methods_description),
            )

            // The switch only reports the new value to setIvfTransfer. Whether the IVF sections
            // below appear comes from ivfTransferDetails.visible and transferDate.visible in the
            // state, not from the switch value itself.
            HorizontalSwitch(
                state.ivfTransfer,
                { viewModel?.setIvfTransfer(it) },
                Modifier.padding(top = itemSpacing),
                stringResource(id = StringRes.ivf_transfer_switch_label),
            )

            // Expands and shrinks the IVF transfer type dropdown vertically as
            // ivfTransferDetails.visible changes.
            AnimatedVisibility(
                visible = state.ivfTransferDetails.visible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Every IvfTransferType is offered in declaration order, each labelled by its
                // stringResId and carrying its value. The selected text comes from
                // IvfTransferType.fromInt on the stored value, and when that gives null the
                // placeholder is shown.
                PrimaryDropDown(
                    items = IvfTransferType.values()
                        .map {
                            DropdownItem(
                                stringResource(id = it.stringResId),
                                it.value,
                            )
                        },
                    selectedItem = stringResource(
                        id = IvfTransferType.fromInt(
                            state.ivfTransferDetails.value,
                        )?.stringResId ?: StringRes.select_placeholder,
                    ),
                    tooltipText = stringResource(id = StringRes.ivf_transfer_type_label),
                    modifier = Modifier
                        .padding(top = contentSpacing, bottom = contentSpacing)
                        .fillMaxWidth(),
                    onError = state.ivfTransferDetails.hasError,
                    errorText = stringResource(id = StringRes.ivf_transfer_type_error),
                    readOnly = true,
                    onValueClick = { viewModel?.onTransferDayTypeChanged(it) },
                )
            }

            // The transfer date field uses the same expand and shrink animation, driven by
            // transferDate.visible.
            AnimatedVisibility(
                visible = state.transferDate.visible,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                PrimaryTextField(
                    value = state.transferDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                        ?: stringResource(id = StringRes.select_placeholder),
                    label = stringResource(id = StringRes.transfer_date_label),
                    modifier = Modifier
                        .padding(bottom = contentSpacing)
                        .fillMaxWidth(),
                    readOnly = true,
                    trailIcon = dropdownTrailingIcon(false) { viewModel?.onTransferDateClicked() },
                    isError = state.transferDate.hasError,
                    errorText = stringResource(id = StringRes.transfer_date_error),
                    isClickable = true,
                    onTap = { viewModel?.onTransferDateClicked() },
                )
            }

            // Weeks pregnant is formatted by Phrase.from with a pattern of two number-and-text
            // pairs separated by "|", unlike the "&" used in the confirmation dialog; a null value
            // shows the placeholder.
            PrimaryTextField(
                value = state.weeksPregnant.value?.let {
                    Phrase.from(
                        it,
                        "%d %s | %d %s",
                        LocalContext.current.resources,
                    )
                } ?: stringResource(id = StringRes.select_placeholder),
                label = stringResource(id = StringRes.weeks_pregnant_label),
                modifier = Modifier
                    .padding(bottom = contentSpacing)
                    .fillMaxWidth(),
                readOnly = true,
                trailIcon = dropdownTrailingIcon(false) { viewModel?.onWeeksPregnantClicked() },
                isError = state.weeksPregnant.hasError,
                errorText = stringResource(id = StringRes.weeks_pregnant_error),
                isClickable = true,
                onTap = { viewModel?.onWeeksPregnantClicked() },
            )

            // Reference date follows the same pattern as the other date fields: a medium localized
            // date or the placeholder, with taps and the trailing icon both calling
            // onReferenceDateClicked.
            PrimaryTextField(
                value = state.referenceDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(id = StringRes.select_placeholder),
                label = stringResource(id = StringRes.reference_date_label),
                modifier = Modifier
                    .padding(bottom = contentSpacing)
                    .fillMaxWidth(),
                readOnly = true,
                trailIcon = dropdownTrailingIcon(false) { viewModel?.onReferenceDateClicked() },
                isError = state.referenceDate.hasError,
                errorText = stringResource(id = StringRes.reference_date_error),
                isClickable = true,
                onTap = { viewModel?.onReferenceDateClicked() },
            )

            // The other-date field has no bottom padding, unlike the fields above it, because the
            // submit button's own vertical padding follows it.
            PrimaryTextField(
                value = state.otherDate.value?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    ?: stringResource(id = StringRes.select_placeholder),
                label = stringResource(id = StringRes.other_date_label),
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                trailIcon = dropdownTrailingIcon(false) { viewModel?.onOtherDateClicked() },
                isError = state.otherDate.hasError,
                errorText = stringResource(id = StringRes.other_date_error),
                isClickable = true,
                onTap = { viewModel?.onOtherDateClicked() },
            )

            // Submitting only calls postChanges. The error flags that feed the summary and the
            // field errors all come back through CalculatorState and are not computed here.
            PrimaryButton(
                title = stringResource(StringRes.submit_button),
                modifier = Modifier
                    .padding(
                        horizontal = itemSpacing,
                        vertical = buttonVerticalPadding,
                    )
                    .fillMaxWidth(),
                onClick = { viewModel?.postChanges() },
            )
        }
    }
}

/**
 * Switches on pageState: LoadingState shows Progress, ErrorState shows the generic error dialog,
 * and ContentState is split again into the calculator form or the post-success step.
 */
@Composable
fun showCalculatorPage(viewModel: DueDateViewModel) {
    val pageState by viewModel.pageState.collectAsState()

    when (pageState) {
        PageState.LoadingState -> {
            Progress()
        }

        is PageState.ErrorState -> {
            showError()
        }

        is PageState.ContentState -> {
            // pageState is also a delegated property, so its content is read through an explicit
            // cast before the inner when.
            when (val pageContent = (pageState as PageState.ContentState).content) {
                is CalculatorPageState -> {
                    showCalculatorContent(
                        state = pageContent.content,
                        viewModel = viewModel,
                    )
                }

                is PostSuccessState -> {
                    showPostSuccess(viewModel = viewModel)
                }
            }
        }
    }
}

/**
 * Shows the due-date info dialog with a formatted message and a link; dismissing it calls
 * onDismiss, which showDialogs wires to viewModel.dismissDialog.
 */
@Composable
private fun showDueDateInfoDialog(onDismiss: () -> Unit) {
    // This is tracked from an effect, so the event is sent once each time this dialog is shown.
    LaunchedEffect(Unit) {
        Analytics.logEvent("DDViewCITapped")
    }
    // The context is captured here because LocalContext.current cannot be read inside the
    // non-composable onUrlClick lambda below.
    val context = LocalContext.current
    // ResourceFormatter fills the "bold_text" placeholder in the info message with the literal
    // "[bold]", and brandedText is then applied with the highlight string.
    val message = ResourceFormatter.from(LocalContext.current.resources, StringRes.due_date_info_message)
        .put("bold_text", "[bold]")
        .format()
        .toString()
        .brandedText(stringResource(id = StringRes.due_date_info_highlight))
    // Tapping the link passes the tapped URL to UrlOpener together with the captured context.
    BrandedDialog(
        title = stringResource(id = StringRes.due_date_heading),
        message = message,
        onDismiss = onDismiss,
        positiveButtonText = stringResource(id = StringRes.due_date_info_button),
        url = "https://www.pregnancy-guide.example/guide/10171/calculating-babys-due-date/",
        onUrlClick = {
            UrlOpener.openUrl(context, it)
        },
    )
}

/**
 * Asks ErrorUtils for an error with both inputs null and shows its title as the heading and its
 * message as the body; no dismiss or retry action is passed.
 */
@Composable
fun showError() {
    val context = LocalContext.current
    val title = ErrorUtils.getError(context, null, null)

    AlertDialog(
        title = title.message!!,
        heading = title.title,
    )
}

/**
 * Keeps showing Progress while the one-time effect passes true to updateUiState and then starts
 * the settings work and the notification refresh.
 */
@Composable
private fun showPostSuccess(viewModel: DueDateViewModel) {
    Progress()
    val context = LocalContext.current

    // Runs once when the success state enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.updateUiState(true)
        // BaseSettingsWorker receives the composition's context, while both notification refresh
        // calls receive the application context.
        BaseSettingsWorker.scheduleWork(context)
        LocalNotificationRefreshService.enqueueWork(context.applicationContext)
        LocalNotificationRefreshService.schedulePeriodicRefresh(context.applicationContext)
    }
}

/**
 * Opens WeekPickerFragment with the current week and day selection and the state's onDismiss
 * callback, under its own fragment tag.
 */
@Composable
private fun showWeeksPregnantDialog(
    state: WeeksPregnantState,
    fragmentManager: FragmentManager,
) {
    // The fragment is created again on each recomposition, but the effect keyed on state shows it
    // only once for each WeeksPregnantState.
    val dialog = WeekPickerFragment.newInstance(
        title = stringResource(id = StringRes.weeks_pregnant_label),
        selectedDays = state.content.selectedDays,
        selectedWeek = state.content.selectedWeek,
        onDismiss = state.content.onDismiss,
    )
    LaunchedEffect(state) {
        dialog.show(fragmentManager, "WeekPickerFragment")
    }
}
