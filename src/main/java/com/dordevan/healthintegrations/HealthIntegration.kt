package com.dordevan.healthintegrations

import android.content.Context
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.network.OviaRestService
import config.UserConfig

/**
 * An integration that only reads from its platform: a sync starts its read flow, and data logged
 * in the app is not written back.
 */
interface HealthIntegration : HealthIntegrationProvider {
    fun initiateFlow(
        context: Context,
        restService: OviaRestService,
        config: UserConfig
    )

    override suspend fun syncIntegration(
        context: Context,
        service: OviaRestService,
        appPrefs: AppPreferences,
    ) = initiateFlow(context, service, appPrefs)

    override suspend fun uploadHealthData(
        context: Context,
        appPrefs: AppPreferences,
        data: List<MetaData?>,
        eventTimestamp: String,
    ) {
        // Read-only platform: nothing is written back.
    }
}
