/*
 * Turns an InsuranceInfo into an InsuranceFormState. The receiver's state property becomes the
 * form's name, the given states list is passed on as it is, and the object offers the same
 * conversion as an ordinary function call.
 */
package app.enrollment

import kotlinx.collections.immutable.PersistentList
import com.dordevan.branding.theme.views.NamedValue
import com.britezo.ovia.model.InsuranceInfo

fun InsuranceInfo.toFormState(states: PersistentList<NamedValue>): InsuranceFormState {
    return InsuranceFormState(
        name = state,
        states = states,
        id = id,
        insuranceName = insuranceName,
        employmentType = employmentType,
        employerId = employerId,
        employerName = employerName
    )
}

object InsuranceFormMapper {
    fun mapToFormState(insuranceInfo: InsuranceInfo, states: PersistentList<NamedValue>): InsuranceFormState =
        insuranceInfo.toFormState(states)
}
