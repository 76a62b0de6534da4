/*
 * Exposes the birth report endpoint through a service built on OviaRestService. The constructor
 * passes every dependency except the Retrofit instance to the base class. That Retrofit instance
 * is used only to create the API proxy.
 */
package app.birthreport.api

import app.feature.toggles.FeatureToggleStore
import com.dordevan.cyvalor.data.model.BirthReportResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.network.IGearRestService
import com.britezo.ovia.network.IOviaRestService
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import retrofit2.Retrofit

/**
 * REST service for fetching the birth report.
 */
internal class BirthReportService(
    configuration: AppPreferences,
    retrofit: Retrofit,
    networkInfoProvider: INetworkInfoProvider,
    restService: IOviaRestService,
    gearRestService: IGearRestService,
    featureToggleSharedPreferences: FeatureToggleStore,
) : OviaRestService(
    configuration,
    networkInfoProvider,
    restService,
    gearRestService,
    featureToggleSharedPreferences,
) {
    /**
     * The proxy is created once per service instance, and every fetch goes through it.
     */
    private val api = retrofit.create(BirthReportApi::class.java)

    /**
     * Returns the raw Response, so callers must check the HTTP status and the nullable body
     * themselves.
     */
    suspend fun fetchBirthReport(): Response<BirthReportResponse> = api.fetchBirthReport()
}
