/*
 * Starts or restarts the health assessment by sending a tracking update through the repository in
 * the background, logging a start event, and sending any failure to crash reporting.
 */
package com.dordevan.healthassessment.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.viewModelScope
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.BaseErrorType
import kotlinx.coroutines.launch

class HealthAssessmentIntroViewModel(
  private val repository: HealthAssessmentRepository,
) : AbstractViewModel() {

  fun startAssessment(isRetake:Boolean) {
    viewModelScope.launch {
      safeNetworkCall {
        repository.updateGear("5381", value = if(isRetake) "2" else "1")
      }
    }
    // Runs right after the launch without waiting for it, so the event is logged even if the
    // update later fails.
    Analytics.logEvent("HAstart")
  }

  override fun onError(e: Exception, typeOfError: BaseErrorType?) {
    CrashReporter.report(e)
  }

}
