/*
 * Shows a modal date-picker dialog whose selection can run from an optional lower bound up to the
 * current date. The caller's initialDate seeds a remembered local selection, and the picker's
 * callback rewrites only that local state. The confirm button passes a non-null selection to
 * onDateSelected and then calls onDismissRequest, while cancel only dismisses. Both buttons come
 * from one private helper, which applies the shared dialog styling and test tagging.
 */
package app.ui.datepicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.datePickerHeight
import com.dordevan.branding.theme.dialogCornerRadius
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.PrimaryDatePicker
import com.dordevan.branding.theme.views.primaryDatePickerColors
import resources.DialogResources
import java.time.LocalDate

/**
 * Because remember has no keys, a later change to initialDate does not reset a selection already
 * made while the dialog stays composed.
 */
@Composable
fun ModalDatePickerDialog(
        initialDate: LocalDate?,
        onDismissRequest: () -> Unit,
        onDateSelected: (LocalDate) -> Unit,
        modifier: Modifier = Modifier,
        lowerLimit: LocalDate? = null,
) {
    // Holds the date currently selected in this dialog, starting from [initialDate].
    var selectedDate by remember { mutableStateOf(initialDate) }

    // Confirm calls onDateSelected before onDismissRequest, so the caller gets the date before
    // closing the dialog. If the selection is null, only the dismiss runs. For example, with
    // initialDate null, picking 5 March enables confirm, and picking the initial date again
    // disables it.
    DatePickerDialog(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            shape = RoundedCornerShape(dialogCornerRadius),
            colors = primaryDatePickerColors(),
            confirmButton = {
                DatePickerDialogButton(
                        text = stringResource(DialogResources.confirm),
                        onClick = {
                            selectedDate?.let(onDateSelected)
                            onDismissRequest()
                        },
                        // Confirm stays disabled until the selection differs from the initial date.
                        enabled = selectedDate != initialDate,
                )
            },
            dismissButton = {
                DatePickerDialogButton(
                        text = stringResource(DialogResources.cancel),
                        onClick = onDismissRequest,
                )
            },
    ) {
        // The Column stacks the fixed-height picker above the divider inside the dialog's content
        // slot.
        Column {
            // The upper limit is today's date when the dialog is first shown.
            PrimaryDatePicker(
                    date = selectedDate,
                    onDateSelected = { date -> selectedDate = date },
                    modifier = Modifier.height(datePickerHeight),
                    // Without a lower limit the picker starts at its own earliest date, 1 January 1900.
                    lowerLimitDate = lowerLimit ?: LocalDate.of(1900, 1, 1),
                    upperLimitDate = LocalDate.now(),
            )
            divider()
        }
    }
}

/**
 * onClick runs before additionalOnClick, and either may be null. If both are null, an enabled
 * button still responds to a click but does nothing.
 */
@Composable
private fun DatePickerDialogButton(
        text: String,
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null,
        additionalOnClick: (() -> Unit)? = null,
        enabled: Boolean = true,
) {
    TextButton(
            colors =
                    ButtonDefaults.textButtonColors(
                            containerColor = ThemeColors.dialogButtonContainer,
                            contentColor = ThemeColors.dialogButtonText,
                    ),
            modifier =
                    modifier.semantics {
                        // Both dialog buttons carry this same tag, so tests must tell confirm and
                        // cancel apart by their text.
                        testTag = "dialogButton"
                        // This makes the test tag visible as a resource id to UI Automator tests.
                        testTagsAsResourceId = true
                    },
            onClick = {
                onClick?.invoke()
                additionalOnClick?.invoke()
            },
            enabled = enabled,
    ) {
        // The explicit SemiBold weight overrides whatever weight the headline style sets.
        Text(
                text = text,
                fontWeight = FontWeight.SemiBold,
                style = BrandedTheme.typography.headline,
        )
    }
}
