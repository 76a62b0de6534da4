/*
 * On creation, records that the welcome screen was shown and starts one coroutine that fetches the
 * country code, stores it, clears the session's cached data and then publishes the welcome
 * content. A failure publishes an error state and is reported, while cancelJob stops a
 * still-running fetch and shows the content anyway.
 */
package com.britezo.fertility.ui.activities.welcome

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.AppSession
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ViewState
import kotlinx.coroutines.Job

class WelcomeViewModel(
    private val config: AppConfig,
    private val restService: OviaRestService
) : AbstractViewModel() {

    /**
     * Held only so cancelJob can stop the fetch.
     */
    private var job: Job? = null

    init {
        config.onWelcomeShown()
        job = launchSafely(
            viewModelScope,
            errorBlock = { ex, _ -> handleError(ex) },
        ) {
            // An empty country code keeps the stored one; the content is shown either way.
            restService.getCountryCode().takeIf { it.isNotEmpty() }?.let { countryCode ->
                config.setCountryCode(countryCode)
                AppSession.getInstance().setCachedData(null)
            }
            viewState().value = ViewState.Loaded(WelcomeContent)
        }
    }

    private fun handleError(e: Exception) {
        viewState().value = ViewState.Error()

        CrashReporter.report(e)
    }

    fun cancelJob() {
        // A finished job is left alone, keeping whatever state it or handleError set.
        job?.takeIf { !it.isCompleted }?.let {
            it.cancel()
            viewState().value = ViewState.Loaded(WelcomeContent)
        }
    }
}
