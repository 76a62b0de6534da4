/*
 * Renders a scrollable preview screen of the themed views, each backed by its own remembered
 * state, and can swap the whole screen for a progress indicator. Every state value is read and
 * written through the small private extension functions at the end of the file, which only get or
 * set the wrapped value. Pressing the progress button, or confirming the alert dialog, sets the
 * progress flag. A keyed effect then waits four seconds and clears the flag, which brings the form
 * back. While the indicator shows, the form's branch leaves composition, so all state remembered
 * inside it starts fresh afterwards.
 */
package com.dordevan.branding.theme

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.branding.theme.views.PrimaryRadioButton
import com.dordevan.branding.theme.views.PrimaryTextField

import kotlinx.coroutines.delay
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun Showcase() {
    // Remembered above the branch so it survives while the form is removed; it is the only state
    // that outlives the indicator.
    val progress = remember { mutableStateOf(false) }

    // Hides the progress indicator again after four seconds
    LaunchedEffect(progress.isProgressRunning()) {
        // The effect restarts whenever the flag changes, including when it turns false, so this
        // check keeps the false case from waiting. If the composable leaves composition during the
        // delay, the coroutine is cancelled and the flag is not reset.
        if (progress.isProgressRunning()) {
            delay(4000)
            // Changing the key restarts the effect once more, and the check above makes that run
            // end at once.
            progress.setProgressRunning(false)
        }
    }

    // While the flag is true, only the indicator is composed and none of the form's remembered
    // state is kept.
    if (progress.isProgressRunning()) {
        ProgressIndicator()
    } else {
        // Both dialog flags live inside the branch, so they return to false after each progress
        // run.
        val showInfoDialog = remember { mutableStateOf(false) }
        val showAlertDialog = remember { mutableStateOf(false) }

        // Rebuilt on every recomposition; the same two messages are always shown.
        val errors = listOf("Provide a valid email address",
            "Provide a valid phone number that is at least 7 digits long")

        Column(modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AccentPaleHeading("Jetpack compose design showcase") {
                IconButton(onClick = { showInfoDialog.showInfoDialog() }) {
                    Icon(Icons.Outlined.Info,
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = "Info")
                }
            }

            //contents ------------------------------------------------------------------------------
            val errorsVisible = remember { mutableStateOf(true) }
            // Both this transition state and errorsVisible start true and are handed together to
            // ErrorSummary, which alone changes them.
            val visibility = remember { MutableTransitionState(true) }
            Column(
                modifier = Modifier.padding(horizontal = ThemeDimens.contentPadding, vertical = ThemeDimens.contentPadding),
                verticalArrangement = Arrangement.spacedBy(contentSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ErrorSummary(errors, errorsVisible, visibility)
                Text("Try pressing the info button or the submit button for more!")
                divider()
                val firstName = remember { mutableStateOf("Jane") }
                PrimaryTextField(value = firstName.getFirstName(),
                    label = "First name",
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = {
                        firstName.onFirstNameChanged(it)
                    })
                // The value is fixed to an empty string, so this field always shows empty with its
                // error text, whatever is typed.
                PrimaryTextField(value = "",
                    label = "First name",
                    modifier = Modifier.fillMaxWidth(),
                    isError = true,
                    errorText = "Please provide a valid first name")
                val selectedOption = remember { mutableStateOf("Select") }
                // Values are Ints, while the dropdown callbacks pass a String id, so lookups
                // compare against value.toString().
                val items = persistentListOf(NamedValue("One", 1), NamedValue("Two", 2), NamedValue("Three", 3))
                // Both dropdowns read and write the same selectedOption, so a choice in one also
                // shows in the other.
                DropdownMenu(items = items,
                    value = selectedOption.getSelectedOption(),
                    label = "Dropdown",
                    modifier = Modifier.fillMaxWidth()) {
                    // For example, id "2" matches NamedValue("Two", 2) and sets "Two". An id
                    // matching no item sets an empty string and replaces "Select".
                    selectedOption.selectItemById(items, it)
                }
                DropdownMenu(items = items,
                    value = selectedOption.getSelectedOption(),
                    label = "Dropdown",
                    modifier = Modifier.fillMaxWidth(),
                    isError = true,
                    supportingText = "Please choose a value") {
                    selectedOption.selectDropdownItemById(items, it)
                }
                val checkbox = remember { mutableStateOf(false) }
                PrimaryCheckbox("Primary checkbox",
                    checked = checkbox.isCheckboxChecked()) {
                    checkbox.setCheckedState(it)
                }
                val radio = remember { mutableStateOf(false) }
                // The click handler ignores any incoming value and flips the flag, so a second
                // click deselects the radio button.
                PrimaryRadioButton("Primary radio button", radio.isRadioSelected(), {
                    radio.toggleRadioSelected()
                })
                val switch = remember { mutableStateOf(false) }
                HorizontalSwitch(switch.isSwitchOn(), {
                    switch.updateSwitchOn(it)
                }, label = "Horizontal switch")

                // This only opens the dialog; starting the progress happens in the dialog's
                // confirm action further down.
                PrimaryButton(text = "Alert dialog",
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.buttonHorizontalPadding, vertical = 10.dp)
                        .fillMaxWidth(),
                    onClick = { showAlertDialog.openAlertDialog() })
                // Starts the indicator straight away, without asking first.
                InverseButton(text = "Progress indicator",
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.buttonHorizontalPadding, vertical = 10.dp)
                        .fillMaxWidth(),
                    onClick = {
                        progress.startProgress()
                    })

                // No confirm action is given, so this dialog can only be closed through its
                // dismiss request.
                if (showInfoDialog.isInfoDialogShown()) {
                    AlertDialog(heading = "Info",
                        title = "This is a place where you can see the existing jetpack compose components or test things out while developing\n\nTo see the components in app themed colors, " +
                                "go to the debug package class com.britezo.[app].compose.Previews.kt",
                        onDismissRequest = { showInfoDialog.dismissInfoDialog() })
                }

                // Confirming does not clear showAlertDialog. The dialog goes away because setting
                // progress removes this whole branch, and the flag is recreated as false when the
                // form returns.
                if (showAlertDialog.isAlertDialogShown()) {
                    AlertDialog(title = "Click OK to preview the progress indicator",
                        confirmText = "OK",
                        dismissText = "Cancel",
                        onConfirm = { progress.confirmProgressStart() },
                        onDismissRequest = { showAlertDialog.closeAlertDialog() })
                }
            }
        }
    }
}

/**
 * Each getter and setter below just reads or writes value. They can be called on any Boolean
 * state, so the name alone does not tie a call to one flag.
 */
private fun MutableState<Boolean>.isProgressRunning() = this.value
private fun MutableState<Boolean>.setProgressRunning(isRunning: Boolean) {
    value = isRunning
}

private fun MutableState<Boolean>.isInfoDialogShown() = value
private fun MutableState<Boolean>.setInfoDialogShown(isShown: Boolean) {
    value = isShown
}

private fun MutableState<Boolean>.isAlertDialogShown() = value
private fun MutableState<Boolean>.setAlertDialogShown(isShown: Boolean) {
    value = isShown
}

private fun MutableState<Boolean>.isCheckboxChecked() = value
private fun MutableState<Boolean>.setCheckedState(checked: Boolean) {
    value = checked
}

private fun MutableState<Boolean>.isRadioSelected() = value
private fun MutableState<Boolean>.setRadioSelected(selected: Boolean) {
    value = selected
}
/**
 * For example, false becomes true and true becomes false; the value is read and written in one
 * call.
 */
private fun MutableState<Boolean>.toggleRadioSelected() = setRadioSelected(!isRadioSelected())

private fun MutableState<Boolean>.isSwitchOn() = value
private fun MutableState<Boolean>.setSwitchOn(isOn: Boolean) {
    value = isOn
}
private fun MutableState<Boolean>.updateSwitchOn(isOn: Boolean) = setSwitchOn(isOn)

/**
 * These one-line helpers set fixed values. startProgress and confirmProgressStart both set the
 * progress flag to true.
 */
private fun MutableState<Boolean>.openAlertDialog() = setAlertDialogShown(true)
private fun MutableState<Boolean>.startProgress() = setProgressRunning(true)
private fun MutableState<Boolean>.dismissInfoDialog() = setInfoDialogShown(false)
private fun MutableState<Boolean>.confirmProgressStart() = setProgressRunning(true)
private fun MutableState<Boolean>.closeAlertDialog() = setAlertDialogShown(false)
private fun MutableState<Boolean>.showInfoDialog() = setInfoDialogShown(true)

private fun MutableState<String>.getSelectedOption() = value
private fun MutableState<String>.setSelectedOption(option: String) {
    value = option
}
/**
 * Returns the name of the first item whose value text equals id. When nothing matches, it stores
 * an empty string rather than leaving the current selection.
 */
private fun MutableState<String>.selectItemById(items: PersistentList<NamedValue>, id: String) =
    setSelectedOption(items.firstOrNull { it.value.toString() == id }?.name ?: "")
/**
 * The body is the same as selectItemById, so the two dropdowns select items in the same way.
 */
private fun MutableState<String>.selectDropdownItemById(
    items: PersistentList<NamedValue>,
    id: String
) = setSelectedOption(items.firstOrNull { it.value.toString() == id }?.name ?: "")

private fun MutableState<String>.getFirstName() = value
/**
 * The parameter shadows the property, so this.value is needed to write the state instead of
 * reassigning the parameter.
 */
private fun MutableState<String>.setFirstName(value: String) {
    this.value = value
}
/**
 * The edited text is passed through unchanged, with no trimming or checks.
 */
private fun MutableState<String>.onFirstNameChanged(changed: String) = setFirstName(changed)
