/*
 * Loads provider data through the repository, keeps the chosen state code and hospital id in
 * LiveData, and publishes the outcome as a UiState. Saving builds a fresh DoctorProviderInfo from
 * the form strings plus those two LiveData values, so they should be set by loading or by the
 * setters first.
 */
package com.britezo.ovia.ui.fragment.doctorprovider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch

internal class DoctorProviderViewModel(
    private val repository: DoctorProviderRepository
) : AbstractViewModel() {

    private val mutableSelectedState = MutableLiveData<String?>().apply { value = null }

    val selectedState: LiveData<String?> = mutableSelectedState

    private val mutableHospitalId = MutableLiveData<Int?>().apply { value = null }
    val hospitalId: LiveData<Int?> = mutableHospitalId

    fun loadDoctorProvider() {
        viewModelScope.launch {
            safeNetworkCall {
                val data = repository.getData()
                // A null state falls back to the first code, e.g. codes CA, NY with state null
                // selects CA.
                setState(data.state ?: data.stateCodes.first())
                setHospitalId(data.hospitalId)
                // State and hospital id are stored before the error check, so they update even
                // when loading reports an error.
                if (data.hasError()) {
                    mutableState.value = UiState.Error(data.error!!)
                } else {
                    mutableState.value = UiState.Success(DoctorProviderDetails(data))
                }
            }
        }
    }

    fun saveDoctorProvider(
        doctorName: String,
        doctorEmail: String,
        doctorPhone: String,
        hospitalName: String
    ) {
        viewModelScope.launch {
            safeNetworkCall {
                val info = DoctorProviderInfo()
                info.name = doctorName
                info.phone = doctorPhone
                info.email = doctorEmail
                info.hospitalName = hospitalName
                info.state = selectedState.value
                // An unset id becomes -1, the same default DoctorProviderInfo uses.
                info.hospitalId = hospitalId.value ?: -1
                repository.saveData(info)
                // The outcome is read from info after saveData, which can record a failure in its
                // error field.
                if (info.hasError()) {
                    mutableState.value = UiState.Error(info.error!!)
                } else {
                    mutableState.value = UiState.Success(SaveResult)
                }
            }
        }
    }

    fun setHospitalId(hospitalId: Int) {
        mutableHospitalId.value = hospitalId
    }

    fun setState(selectedState: String) {
        mutableSelectedState.value = selectedState
    }
}
