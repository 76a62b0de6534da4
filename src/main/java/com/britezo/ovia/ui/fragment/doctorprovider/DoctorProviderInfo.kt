/*
 * Holds a provider form's doctor, hospital and state fields plus an optional error; the selected
 * state's display name is found by matching state in stateCodes and reading stateNames at that
 * index.
 */
package com.britezo.ovia.ui.fragment.doctorprovider

import com.britezo.ovia.data.network.RestError

internal class DoctorProviderInfo {
    val stateCodes = mutableListOf<String>()
    val stateNames = mutableListOf<String>()
    var state: String? = null
    var hospitalId = -1
    var hospitalName: String? = null
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var error: RestError? = null

    private fun getStateNameAt(index: Int): String {
        return stateNames[index]
    }

    // Falls back to the first entry when the current state is not in the list.
    private fun indexOfState(): Int {
        val indexOfState = stateCodes.indexOfFirst { it == state }
        return if (indexOfState == -1) 0 else indexOfState
    }

    /**
     * Relies on stateNames being in the same order as stateCodes; with empty lists the fallback
     * index 0 is out of range.
     */
    fun getSelectedStateName(): String {
        return getStateNameAt(indexOfState())
    }

    fun hasError(): Boolean = error != null

    companion object
}
