/*
 * Publishes whether biometric login is available as a success UI state for observers and sends
 * every error handled by the base view model to crash reporting.
 */
package com.dordevan.biometrics

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.BaseErrorType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BiometricViewModel @Inject constructor(val config: AppPreferences) : AbstractViewModel() {

    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        CrashReporter.report(e)
    }

    /**
     * Either value yields UiState.Success, so the flag is carried by the state object rather than
     * by success or failure.
     */
    fun postBiometricState(isBiometricCapable: Boolean) {
        mutableState.value = if (isBiometricCapable) {
            UiState.Success(BiometricsEnabledState.INSTANCE)
        } else {
            UiState.Success(BiometricsDisabledState.INSTANCE)
        }
    }
}
