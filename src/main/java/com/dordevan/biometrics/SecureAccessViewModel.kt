/*
 * Keeps the biometric screen's state and its AppConfig, and publishes one of two Success states
 * through uiState depending on whether the device can use biometrics.
 */
package com.dordevan.biometrics

import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.utils.ErrorReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ErrorContext
import com.britezo.ovia.viewmodel.ViewState

class SecureAccessViewModel(private var config: AppConfig) : AbstractViewModel<BiometricState>() {

    /**
     * Every error is passed to ErrorReporter, whatever its errorType.
     */
    override fun onError(e: Exception, errorType: ErrorContext) {
        ErrorReporter.report(e)
    }

    fun getConfig(): AppConfig {
        return config
    }

    /**
     * Both branches emit Success, so observers never see an error state from this call.
     */
    fun updateBiometricState(biometricCapable: Boolean) {
        if (biometricCapable) {
            uiState().value = ViewState.Success(BiometricEnabled)
        } else {
            uiState().value = ViewState.Success(BiometricDisabled)
        }
    }

}
