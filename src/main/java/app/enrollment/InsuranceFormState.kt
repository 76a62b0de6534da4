/*
 * Builds six ViewItem fields from insurance data and a list of known states, and sets each field's
 * predicate in init. allFields collects five of them. hasVisibleErrors keeps the visible fields,
 * then the expanded ones among those, and only when at least one remains does it ask
 * hasPendingErrors and return the opposite of its answer.
 */
package app.enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.collections.immutable.PersistentList
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.healthplan.ThemeRefs
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.viewmodel.ViewItem
import text.isNotNullOrEmpty

class InsuranceFormState(
    name: String?,
    val states: PersistentList<NamedValue>,
    id: Int,
    insuranceName: String?,
    employmentType: EmploymentType?,
    employerId: Int,
    employerName: String?,
    ) {

    /**
     * Compose-observed, so readers recompose when a new list is assigned.
     */
    var items: List<ViewItem<*>> by mutableStateOf(emptyList())

    val nameState = ViewItem(
        name,
        styleRef = ThemeRefs.styleRefJ0,
        keyName = ThemeRefs.styleRefT0
    )
    val idState = ViewItem(
        id,
        styleRef = ThemeRefs.styleRefF0,
        keyName = ThemeRefs.styleRefO0
    )
    val insuranceNameState = ViewItem(
        insuranceName,
        styleRef = ThemeRefs.styleRefF0,
        keyName = ThemeRefs.styleRefO0
    )
    val employmentTypeState = ViewItem(
        employmentType,
        styleRef = ThemeRefs.styleRefE0,
        keyName = ThemeRefs.styleRefE
    )
    val employerIdState = ViewItem(
        employerId,
        styleRef = ThemeRefs.styleRefD0,
        keyName = ThemeRefs.styleRefD
    )
    val employerNameState = ViewItem(
        employerName,
        styleRef = ThemeRefs.styleRefD0,
        keyName = ThemeRefs.styleRefO0
    )

    // validation rules
    init {
        // the entered state must be one of the known states
        nameState.predicate = {
            !nameState.value.isNullOrEmpty() && states.any { state -> it.value == state.value }
        }

        // Only -1 fails; every other id passes.
        idState.predicate = {
            idState.value != -1
        }

        insuranceNameState.predicate = {
            insuranceNameState.value.isNotNullOrEmpty()
        }

        employmentTypeState.predicate = {
            employmentTypeState.value != null
        }

        // Only -1 fails, and employerNameState's rule below also reads this value.
        employerIdState.predicate = {
            employerIdState.value != -1
        }

        // Needs a non-empty name and an employerId other than 2 or -1; e.g. name "X" with
        // employerId 2 fails, and with employerId 5 it passes.
        employerNameState.predicate = {
            employerNameState.value?.isNotEmpty() == true &&
                    employerIdState.value != 2 && employerIdState.value != -1
        }
    }

    fun allFields() = listOf(
        nameState, idState, insuranceNameState,
        employmentTypeState, employerNameState
    )
    private fun hasPendingErrors(): Boolean {
        // True when the employer name is valid, or when the insurance name and the id are both
        // valid; e.g. an invalid employer name, a valid insurance name and id -1 give false.
        return employerNameState.isValid ||
                (insuranceNameState.isValid && idState.isValid)
    }

    fun hasVisibleErrors(): Boolean {
        // Hidden fields are dropped first, so they never count toward the result.
        val fields = allFields().filter { field ->
            field.isVisible
        }
        val error = fields.filter { field ->
            field.isExpanded
        }
        if (error.isNotEmpty()) {
            // With at least one visible expanded field, this returns true only when
            // hasPendingErrors is false.
            return !hasPendingErrors()
        }
        // No visible field is expanded, so false is returned whatever the fields hold.
        return false
    }
}
