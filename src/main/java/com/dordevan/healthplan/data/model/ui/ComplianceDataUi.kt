/*
 * Holds the compliance form's four fields as FormField objects, each seeded from a constructor
 * argument, plus a Compose-observed list of error strings. Validators attached in the apply blocks
 * decide each field's acceptance, and hasErrors folds every field listed in allFields into one
 * answer.
 */
package com.dordevan.healthplan.data.model.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.healthplan.HealthPlanStrings
import com.britezo.ovia.viewmodel.FormField

class ComplianceDataUi(
    initialTermsChecked: Boolean,
    initialConsent: Boolean? = null,
    initialSharingType: Int? = null,
    initialPinEnabled: Boolean = false,
) {
    /**
     * Backed by Compose state, so assigning a new list recomposes readers; starts empty.
     */
    var validationErrors by mutableStateOf(emptyList<String>())

    val consent = FormField<Boolean?>(
        value = initialConsent
    )
    val sharingType = FormField<Int?>(
        value = initialSharingType,
        errorMessageResId = HealthPlanStrings.sharingTypeError,
        descriptionResId = HealthPlanStrings.sharingTypeDescription
    ).apply {
        setValidator {
            // Both null and -1 count as no selection: a sharing type of null or -1 fails, while 0
            // passes.
            value != null && value != -1
        }
    }

    val termsChecked = FormField<Boolean>(
        value = initialTermsChecked,
        errorMessageResId = HealthPlanStrings.termsError,
        descriptionResId = HealthPlanStrings.termsDescription
    ).apply {
        setValidator {
            value
        }
    }

    val pinEnabled = FormField<Boolean>(
        value = initialPinEnabled,
        errorMessageResId = HealthPlanStrings.pinError,
        descriptionResId = HealthPlanStrings.pinDescription
    ).apply {
        setValidator {
            // Same rule as termsChecked: only true passes, and initialPinEnabled defaults to
            // false, so a default-built model fails here until the value becomes true.
            value
        }
    }

    fun allFields(): List<FormField<*>> = listOf(
        termsChecked,
        pinEnabled,
        consent,
        sharingType
    )

    /**
     * any stops at the first field whose hasError returns true, so later fields are not asked on
     * that call.
     */
    fun hasErrors(): Boolean = allFields().any { it.hasError() }
}
