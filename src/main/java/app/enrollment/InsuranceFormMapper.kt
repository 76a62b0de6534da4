package app.enrollment

import app.collections.immutable.OptionList
import com.dordevan.branding.theme.views.NamedValue
import com.britezo.ovia.model.InsuranceInfo

/**
 * InsuranceInfo.state becomes the name field, so it must match one of states to pass.
 */
fun InsuranceInfo.toFormState(states: OptionList<NamedValue>): InsuranceFormState {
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
