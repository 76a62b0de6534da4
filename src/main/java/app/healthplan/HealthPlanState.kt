package app.healthplan

import androidx.collection.SparseArrayCompat
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.InsurerForm
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.model.InsuranceInfo

/**
 * What the health-plan enrollment has loaded so far: the offered states (keys are the
 * abbreviations, values the names shown), the insurances of the chosen state, the user's insurance
 * details, the eligibility forms of the invite token, and the error of the last failed call.
 */
class HealthPlanState {
    val insuranceInfo = InsuranceInfo()
    val stateKeys = mutableListOf<String>()
    val stateValues = mutableListOf<String>()
    val insurances = mutableListOf<Insurance>()
    val forms = Forms()

    var error: RestError? = null
        private set

    fun setError(error: RestError) {
        this.error = error
    }

    /** The invite token was refused: the eligibility call failed. */
    val isInvalid: Boolean
        get() = error != null

    /**
     * The form that applies to the user: the form of their employer, else the form of their
     * insurer, else the first form the server returned.
     */
    val insurerForm: InsurerForm?
        get() = forms.employerForm[insuranceInfo.employerId]
            ?: forms.insurerForm[insuranceInfo.id]
            ?: forms.employerForm.firstOrNull()
            ?: forms.insurerForm.firstOrNull()

    private fun SparseArrayCompat<InsurerForm>.firstOrNull(): InsurerForm? =
        if (isEmpty()) null else valueAt(0)

    /** Eligibility forms keyed by employer id and by insurer id. */
    class Forms {
        var employerForm = SparseArrayCompat<InsurerForm>()
        var insurerForm = SparseArrayCompat<InsurerForm>()
    }
}
