/*
 * Shows a labelled delivery date picker whose current date comes from wrapper.value and whose
 * picks go to the caller through onDateSelected, so the caller owns the stored date.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import appresources.ResourceIds
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.PrimaryDatePicker
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField
import androidx.compose.ui.res.stringResource
import java.time.LocalDate

@Composable
internal fun PostpartumDeliveryDateScreen(
    wrapper: CheckableField,
    onDateSelected: (LocalDate) -> Unit
) {
    // LocalDate.now() below is read on each recomposition, so the limit is the current date in the
    // system default time zone.
    Column(
        modifier = Modifier.padding(horizontal = dp18)
    ) {
        // The label sits above the picker in the same Column, so both share its horizontal
        // padding.
        inputLabel(
            text = stringResource(ResourceIds.deliveryDate),
            modifier = Modifier.padding(top = dp12),
        )
        // The value must be a LocalDate or null, or the cast throws. With today as upperLimitDate, a
        // future delivery date can't be picked.
        val date = wrapper.value as LocalDate?
        PrimaryDatePicker(
            date = date,
            onDateSelected = onDateSelected,
            modifier = Modifier.padding(top = dp9),
            upperLimitDate = LocalDate.now()
        )
    }
}
