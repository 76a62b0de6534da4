/*
 * Renders the appointment form and its dialogs from one activity-scoped AppointmentViewModel. The
 * form follows the model's UiState: a spinner while empty or loading, a retry screen on error, and
 * the editable form once loading completes. Every edit and click is passed back to the model, and
 * the new state comes back as a fresh form. A separate composable watches the model's
 * progressEvents and shows the date picker, time picker, alert dialogs, or finishes the activity.
 * Most dialog exits call resetProgress, which lets the next event be handled.
 */
package com.dordevan.doctorappointment.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.LocalNavController
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp16
import com.dordevan.branding.theme.dp21
import com.dordevan.branding.theme.dp54
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.enums.RemindMe
import com.dordevan.doctorappointment.data.model.AppointmentFormState
import com.dordevan.doctorappointment.viewmodel.AppointmentViewState
import com.dordevan.doctorappointment.viewmodel.AppointmentDialogs
import com.dordevan.doctorappointment.viewmodel.AppointmentError
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel
import com.dordevan.healthplan.HealthPlanFragment
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import com.squareup.phrase.Phrase
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.collections.immutable.toPersistentList
import ui.dialog.DatePickerConfig
import ui.dialog.TimePickerConfig2
import resources.ResourceIds as AString

@Composable
fun AppointmentScreen() {
    // Both composables get the model through hiltViewModel with the activity as owner, so they
    // share one instance, and the dialogs see the same state as the form.
    AppointmentScreenContent()
    Dialogs()
}

@Composable
private fun AppointmentScreenContent(
    model: AppointmentViewModel = hiltViewModel(LocalActivity.current as ViewModelStoreOwner)
) {
    // The screen recomposes on every new state emitted by the model.
    val state = model.state.collectAsState().value
    // The retry action depends on the error type: a SaveError runs save again, a DeleteError runs
    // delete again, and any other error, including one that is not an AppointmentError, reloads
    // the arguments.
    when (state) {
        UiState.Empty, UiState.Loading -> ProgressIndicator()
        is UiState.Error -> ErrorScreen(
            ErrorUtils.createErrorContent(LocalContext.current),
            onAction = when (state.errorType as? AppointmentError) {
                is AppointmentError.SaveError -> model::onSaveClicked
                is AppointmentError.DeleteError -> model::deleteAppointment
                else -> model::loadArguments
            }
        )

        is UiState.Success<*> -> {
            // The data is cast to AppointmentViewState, and a different type throws. The when
            // lists only LoadingComplete, so any other content draws nothing.
            when (val content = state.data as AppointmentViewState) {
                is AppointmentViewState.LoadingComplete -> {
                    val formState = content.model
                    // Each of the last three lambdas passes the field wrapper and the new value to
                    // updateField, typed to fit the remind-me, doctor-type and text callbacks.
                    Content(
                        formState,
                        model.config,
                        model::onDateClicked,
                        model::onTimeClicked,
                        model::onSaveClicked,
                        { wrapper, value -> model.updateField(wrapper, value) },
                        { wrapper, value -> model.updateField(wrapper, value) },
                        { wrapper, value -> model.updateField(wrapper, value) }
                    )
                }
            }
        }
    }
}

@Composable
private fun Content(
    formState: AppointmentFormState,
    config: AppPreferences?,
    onDateClicked: () -> Unit,
    onTimeClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    onRemindMeChanged: (ViewItem<Any?>, RemindMe) -> Unit,
    onDoctorTypeChanged: (ViewItem<Any?>, DoctorType) -> Unit,
    onTextChanged: (ViewItem<Any?>, String) -> Unit
) {
    // Horizontal padding sits outside the scroll, so it stays fixed. The insets padding sits
    // inside the scroll, so the last items can scroll clear of the navigation bar.
    Column(
        modifier = Modifier
            .padding(horizontal = dp12)
            .verticalScroll(rememberScrollState())
            // Window insets padding
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        textRequiredFields(modifier = Modifier.padding(vertical = dp12))

        // The date is read-only and is changed only through the picker opened by onDateClicked.
        // The pattern gives a full month name in the default locale, a two-digit day and a
        // four-digit year.
        PrimaryTextField(
            value = formState.dateField.keyValue.format(
                DateTimeFormatter.ofPattern(
                    "MMMM dd, yyyy"
                )
            ),
            label = stringResource(id = AString.date),
            modifier = Modifier.padding(bottom = dp16),
            trailingIcon = dropdownIcon(false),
            readOnly = true,
            isClickable = true,
            onClick = { onDateClicked() }
        )

        // The short localized style follows the device locale, so 14:05 shows as "2:05 PM" in a US
        // locale and "14:05" in many others.
        PrimaryTextField(
            value = formState.timeField.keyValue.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
            label = stringResource(id = AString.time),
            modifier = Modifier.padding(bottom = dp16),
            trailingIcon = dropdownIcon(false),
            readOnly = true,
            isClickable = true,
            onClick = { onTimeClicked() }
        )

        // The callback also gets the field wrapper, so the model knows which field changed.
        RemindMeDropdown(formState.remindMeField) { remindMe ->
            onRemindMeChanged(formState.remindMeField, remindMe)
        }

        DoctorTypeDropdown(formState.doctorTypeField) { doctorType ->
            onDoctorTypeChanged(formState.doctorTypeField, doctorType)
        }

        // The nav controller is read here in composable scope because a composition local cannot
        // be read inside the onClick lambda.
        val navController = LocalNavController.current
        // This field always shows the generic select text. Clicking it only navigates to the
        // "TESTS" route.
        PrimaryTextField(
            value = stringResource(id = AString.select),
            label = stringResource(id = AString.test),
            modifier = Modifier.padding(bottom = dp16),
            trailingIcon = dropdownIcon(false),
            readOnly = true,
            isClickable = true,
            onClick = { navController.navigate("TESTS") }
        )

        // The health-plan field is drawn only when the form state turns it on. The context is
        // captured here for the same reason as the nav controller.
        if (formState.showHPEField) {
            val context = LocalContext.current
            PrimaryTextField(
                value = stringResource(id = AString.select),
                label = stringResource(id = AString.hpe),
                modifier = Modifier.padding(bottom = dp16),
                trailingIcon = dropdownIcon(false),
                readOnly = true,
                isClickable = true,
                onClick = {
                    openHealthPlan(
                        context,
                        config
                    )
                }
            )
        }

        // The text shown always comes from formState, so each keystroke appears only after the
        // model stores it and the state is emitted again.
        PrimaryTextField(
            value = formState.noteField.keyValue,
            label = stringResource(id = AString.note),
            modifier = Modifier.padding(top = dp14, bottom = dp21).heightIn(min = dp54),
            onValueChange = { value -> onTextChanged(formState.noteField, value) },
        )

        PrimaryButton(
            stringResource(id = AString.save_this_event),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dp12, end = dp12, bottom = dp21),
        ) {
            onSaveClicked()
        }
    }
}

/**
 * If the context or the preferences are null, the click does nothing.
 */
private fun openHealthPlan(context: Context?, config: AppPreferences?) {
    if (config != null && context != null) {
        context.startActivity(HealthPlanFragment.createIntent(context, config, ""))
    }
}

@Composable
private fun RemindMeDropdown(
    item: ViewItem<Any?>,
    onRemindMeChanged: (RemindMe) -> Unit
) {
    val resources = LocalResources.current
    // Resolved once for the life of this composition. The list keeps each enum constant beside its
    // display string.
    val reminders = remember {
        RemindMe.entries.map {
            NamedValue(
                name = resources.getString(it.stringRes),
                value = it
            )
        }.toPersistentList()
    }
    // The current value must be a RemindMe, or the cast throws. The listener gets a constant's
    // name as a String, and valueOf throws if that name matches no constant.
    DropdownMenu(
        items = reminders,
        value = stringResource(id = (item.keyValue as RemindMe).stringRes),
        label = stringResource(id = AString.remindMe),
        modifier = Modifier.padding(bottom = dp16).fillMaxWidth(),
        onItemChangedListener = { onRemindMeChanged(RemindMe.valueOf(it)) }
    )
}

@Composable
private fun DoctorTypeDropdown(
    item: ViewItem<Any?>,
    onDoctorTypeChanged: (DoctorType) -> Unit
) {
    val resources = LocalResources.current
    // SELECT is left out of the choices, so the user can never pick it. It can still be shown as
    // the current value while keyValue holds it.
    val types = remember {
        DoctorType.entries
            .filter { it != DoctorType.SELECT }
            .map {
                NamedValue(
                    name = resources.getString(it.stringRes),
                    value = it
                )
            }.toPersistentList()
    }

    // When isExpanded is true, the menu is drawn in its error state and positionValue is used as a
    // string resource id for the supporting text. Otherwise the supporting text is empty.
    DropdownMenu(
        items = types,
        value = stringResource(id = (item.keyValue as DoctorType).stringRes),
        label = stringResource(id = AString.with),
        modifier = Modifier.padding(bottom = dp16).fillMaxWidth(),
        isError = item.isExpanded,
        supportingText = if (item.isExpanded) stringResource(id = item.positionValue) else "",
        onItemChangedListener = { onDoctorTypeChanged(DoctorType.valueOf(it)) }
    )
}

@Composable
private fun Dialogs(
    model: AppointmentViewModel = hiltViewModel(LocalActivity.current as ViewModelStoreOwner)
) {
    val activity = LocalActivity.current as BaseActivity
    val fragmentManager = activity.supportFragmentManager
    // Only ShowContentEvent events open anything, and the event type must be an
    // AppointmentDialogs, or the cast throws.
    val event = model.progressEvents.collectAsState().value
    if (event is ViewEvent.ShowContentEvent<*>) {
        when (val dialogState = event.type as AppointmentDialogs) {
            is AppointmentDialogs.DatePicker -> dialogState.config.run {
                val title = stringResource(id = AString.date)
                // The picker object is built again on each recomposition. It is shown only from
                // the LaunchedEffect, so it appears once for each distinct dialog state.
                // Dismissing it resets progress so that a later click can raise a new event.
                val picker =
                    DatePickerConfig(title = title, selection = selectedMillis, onPositiveListener = onDateSetListener, onDismissListener = {
                        model.resetProgress()
                    }).createPicker()
                LaunchedEffect(dialogState) {
                    picker.show(fragmentManager, "BrandedDatePickerDialog")
                }
            }

            is AppointmentDialogs.TimePicker -> dialogState.config.run {
                val title = stringResource(id = AString.timePickerTitle)
                // This works like the date picker: hour and minute seed the dialog, confirming
                // calls onTimeSetListener, and dismissing resets progress.
                val picker =
                    TimePickerConfig2(title = title, hour = hour, minute = minute, onPositiveClick = onTimeSetListener, onDismiss = {
                        model.resetProgress()
                    }).build()
                LaunchedEffect(dialogState) {
                    // The time picker is shown under the same fragment tag string as the date
                    // picker.
                    picker.show(fragmentManager, "BrandedDatePickerDialog")
                }
            }

            is AppointmentDialogs.ErrorDialog -> {
                // The heading is built by putting the lowercased appointment string into the
                // "entry" slot of the error title.
                val tryAgain = Phrase.from(activity, AString.errorTitle)
                    .put("entry", stringResource(id = AString.appointment).lowercase())
                    .format()
                    .toString()
                // Confirming runs save again, and dismissing clears the event so the dialog goes
                // away.
                AlertDialog(
                    title = dialogState.message,
                    confirmText = stringResource(id = AString.tryAgain),
                    dismissText = stringResource(id = AString.cancel),
                    onDismissRequest = {
                        model.resetProgress()
                    },
                    onConfirm = model::onSaveClicked,
                    heading = tryAgain
                )
            }

            is AppointmentDialogs.DeleteConfirmation -> {
                // On confirm, progress is reset first, so the dialog event is cleared before the
                // delete callback runs.
                AlertDialog(
                    heading = stringResource(id = AString.deleteTitle),
                    confirmText = stringResource(id = AString.deleteConfirm),
                    dismissText = stringResource(id = AString.cancel),
                    onDismissRequest = {
                        model.resetProgress()
                    },
                    onConfirm = {
                        model.resetProgress()
                        dialogState.onConfirm()
                    }
                )
            }

            is AppointmentDialogs.Finished -> {
                // This screen must be hosted in an AppointmentActivity, or the cast throws. The
                // local activity hides the outer BaseActivity value.
                val activity = LocalActivity.current as AppointmentActivity
                // Keyed on the dialog state, so the broadcast and finish run once per Finished
                // event and not on every recomposition.
                LaunchedEffect(dialogState) {
                    activity.sendBroadcastAndFinish(dialogState.value)
                }
            }
        }
    }
}
