/*
 * Holds the state of a loss report form: a date, a week count, a loss type and a confirmation
 * flag. -1 marks an unset number, and the validators reject the empty date and the -1 week count.
 * typeOfLoss has no validator.
 */
package com.dordevan.reportloss.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.viewmodel.FormField
import reportlossres.ReportLossFormDefaults

class FertilityReportLossModel(
    val dateOfLoss: FormField<String> = FormField(
        "",
        minLength = ReportLossFormDefaults.dateOfLossMin,
        maxLength = ReportLossFormDefaults.dateOfLossMax
    ).also { field ->
        field.addValidator { field.value.isNotEmpty() }
    },
    val weeksPregnant: FormField<Int> = FormField(
        -1,
        minLength = ReportLossFormDefaults.weeksPregnantMin,
        maxLength = ReportLossFormDefaults.weeksPregnantMax
    ).also { field ->
        field.addValidator { field.value != -1 }
    },
    val typeOfLoss: FormField<Int> = FormField(-1)
) {
    private val confirmed = mutableStateOf(false)
    // Delegating to Compose state makes readers recompose when the flag changes.
    var isConfirmed by confirmed
}
