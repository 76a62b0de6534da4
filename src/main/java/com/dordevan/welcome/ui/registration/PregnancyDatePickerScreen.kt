/*
 * Renders a labelled date picker for a pregnancy date, limits the choosable range around today by
 * the given DueDateMethod, and passes the picked date straight to onDateSelected.
 */
package com.dordevan.welcome.ui.registration

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryDatePicker
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate

@Composable
fun PregnancyDatePickerScreen(
    wrapper: ViewItem<Any?>,
    dueDateMethod: DueDateMethod,
    @StringRes titleResId: Int,
    onDateSelected: (LocalDate) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18, vertical = 0.dp)
    ) {

        inputLabel(
            text = stringResource(titleResId),
            modifier = Modifier.padding(top = ThemeDimens.dp12),
            true
        )

        // Both bounds are recomputed from today on every recomposition; a lower limit of 10 puts
        // minDate ten days before today.
        val minDate = LocalDate.now().minusDays(dueDateMethod.daysLowerLimit)
        val maxDate = LocalDate.now().plusDays(dueDateMethod.daysUpperLimit)

        // keyValue may be null when no date is set yet, but any other non-LocalDate value makes
        // the cast throw; endDate is set to maxDate only for DUE_DATE_ESTIMATED and is null
        // otherwise.
        PrimaryDatePicker(
            date = wrapper.keyValue as LocalDate?,
            onDateSelected = onDateSelected,
            modifier = Modifier.padding(top = ThemeDimens.dp6),
            endDate = if (dueDateMethod == DueDateMethod.DUE_DATE_ESTIMATED) maxDate else null,
            lowerLimitDate = minDate,
            upperLimitDate = maxDate
        )
    }
}
