/*
 * Models the insurance and employer step as validated FormFields seeded from constructor values,
 * with the selectable states list kept alongside for the state check. Each validator encodes one
 * acceptance rule, and in the id fields -1 means nothing is chosen. hasPendingErrors combines
 * errors from the visible fields in allFields with the cross-field isEmployerInvalid check, so one
 * failing field alone does not make it return true.
 */
package com.dordevan.healthplan.data.model.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.healthplan.HealthPlanStrings
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.viewmodel.FormField
import kotlinx.collections.immutable.ImmutableList

class InsuranceInfoUiModel(
    initialState: String?,
    val states: ImmutableList,
    initialInsuranceId: Int,
    initialInsuranceName: String?,
    initialEmploymentType: EmploymentType?,
    initialEmployerId: Int,
    initialEmployerName: String?
) {
    var validationErrors by mutableStateOf(emptyList<String>())

    val state = FormField(
        value = initialState,
        errorMessageResId = HealthPlanStrings.stateError,
        descriptionResId = HealthPlanStrings.stateDescription,
    ).apply {
        // Passes only when the value is non-empty and equals the key of some entry in states; an
        // empty states list makes every value fail.
        setValidator { field ->
            value?.isNotEmpty() == true && states.any { state ->
                field.value == state.key
            }
        }
    }

    val insuranceId = FormField(
        value = initialInsuranceId,
        errorMessageResId = HealthPlanStrings.insuranceError,
        descriptionResId = HealthPlanStrings.organizationDescription,
    ).apply {
        setValidator {
            // -1 is the no-selection id; any other value, including 0, passes.
            value != -1
        }
    }

    val insuranceName = FormField(
        value = initialInsuranceName,
        errorMessageResId = HealthPlanStrings.insuranceError,
        descriptionResId = HealthPlanStrings.organizationDescription,
    ).apply {
        setValidator {
            // Null, empty and whitespace-only names all fail.
            !value.isNullOrBlank()
        }
    }

    val employmentType = FormField(
        value = initialEmploymentType,
        errorMessageResId = HealthPlanStrings.employmentTypeError,
        descriptionResId = HealthPlanStrings.employmentTypeDescription,
    ).apply {
        setValidator {
            value != null
        }
    }

    /**
     * Not listed in allFields; its value is read by the employerName validator below.
     */
    val employerId = FormField(
        value = initialEmployerId,
        errorMessageResId = HealthPlanStrings.employerError,
        descriptionResId = HealthPlanStrings.employerDescription,
    ).apply {
        setValidator {
            value != -1
        }
    }

    val employerName = FormField(
        value = initialEmployerName,
        errorMessageResId = HealthPlanStrings.employerError,
        descriptionResId = HealthPlanStrings.organizationDescription,
    ).apply {
        setValidator {
                // employerId is read each time this runs: a non-empty name passes only while
                // employerId is neither -1 nor 2, so any name fails while employerId is 2.
                value?.isNotEmpty() == true && (employerId.value != 2 && employerId.value != -1)
        }
    }

    fun allFields(): List<FormField<*>> = listOf(
        state,
        insuranceId,
        insuranceName,
        employmentType,
        employerName,
    )

    /**
     * True when the employer name fails and the insurance name or id fails too, so neither an
     * employer nor a health plan is chosen.
     */
    private val isEmployerInvalid
        get() = employerName.isInvalid() && (insuranceName.isInvalid() || insuranceId.isInvalid())

    // Every visible field is checked, so each one gets its error state evaluated.
    fun hasPendingErrors(): Boolean =
        allFields().filter { it.isVisible() }.filter {
            // The && requires both a visible field with an error and a failing isEmployerInvalid;
            // for example, a state error while employerName.isInvalid() is false yields false.
            it.hasError()
        }.isNotEmpty() && isEmployerInvalid
}
