package com.dordevan.healthintegrations

import android.content.Context
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.network.OviaRestService

/**
 * A health platform integration.
 */
interface HealthIntegrationProvider {
    /**
     * Reads the platform's new data and sends it to the server. It may throw when the user is not
     * authorized.
     */
    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun syncIntegration(
        context: Context,
        service: OviaRestService,
        appPrefs: AppPreferences,
    )

    /**
     * Writes data the user logged in the app to the platform.
     */
    suspend fun uploadHealthData(
        context: Context,
        appPrefs: AppPreferences,
        data: List<MetaData?>,
        eventTimestamp: String,
    )
}
