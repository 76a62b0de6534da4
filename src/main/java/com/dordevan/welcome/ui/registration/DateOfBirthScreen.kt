/*
 * Shows a read-only date-of-birth field that can't be typed into; its calendar icon opens a modal
 * date picker, and the picked date goes to the caller through onDateSelected. The text comes from
 * wrapper.value on each composition, so it changes only when the caller updates the wrapper. When
 * wrapper.isExpanded is true, the field shows an error with the text from the resource id in
 * wrapper.positionValue. A local showDatePicker flag decides whether the dialog is in the tree.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import appresources.ResourceIds
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.welcome.viewmodel.CheckableField
import app.ui.datepicker.ModalDatePickerDialog
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
internal fun DateOfBirthScreen(
    wrapper: CheckableField,
    onDateSelected: (LocalDate) -> Unit
) {
    // Kept with remember so the flag survives recompositions; the icon sets it and the dialog
    // callbacks clear it.
    var showDatePicker by remember { mutableStateOf(false) }
    val locale = LocalConfiguration.current.locales[0]
    // Keyed on the locale, so the formatter is rebuilt only when the locale changes; in an English
    // locale, 1990-03-07 shows as "March 07, 1990".
    val formatter = remember(locale) {
        DateTimeFormatter.ofPattern("MMMM dd, yyyy", locale)
    }
    Column {
        // The cast throws unless the value is a LocalDate or null; null shows an empty field
        // through orEmpty.
        val date = wrapper.value as LocalDate?
        OutlinedPrimaryTextField(
            value = date?.format(formatter).orEmpty(),
            placeholder = stringResource(ResourceIds.dateOfBirth),
            isError = wrapper.isExpanded,
            errorText = if (wrapper.isExpanded) stringResource(wrapper.positionValue) else null,
            onValueChange = {  },
            label = stringResource(ResourceIds.dateOfBirth),
            modifier = Modifier.padding(horizontal = dp18, vertical = dp9),
            singleLine = true,
            readOnly = true,
            trailingIcon = {
                IconButton(onClick = { showDatePicker = true }) {
                    Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                }
            },
        )
        // Both confirm and dismiss clear the flag. Confirm reports the date first.
        if (showDatePicker) {
            // Read again here so the dialog opens on the currently stored date, or with no date
            // when it is null.
            val date = wrapper.value as LocalDate?
            ModalDatePickerDialog(
                initialDate = date,
                onDismissRequest = {
                    showDatePicker = false
                },
                onDateSelected = {
                    onDateSelected(it)
                    showDatePicker = false
                },
            )
        }
    }
}
