/*
 * Puts the lookup endpoints behind the inherited authorization check. The LookupApi proxy is built
 * once from the injected Retrofit instance, and each fetch calls isUserAuthorized before any
 * request is made, throwing UserNotAuthorizedException when the check fails.
 */
package com.dordevan.lookuptools.data.repository

import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.network.IGearRestService
import com.britezo.ovia.network.IOviaRestService
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import retrofit2.Retrofit
import com.dordevan.lookuptools.data.model.FoodLookupResponse
import com.dordevan.lookuptools.data.model.SymptomResponse

class LookupRestService(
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
    private val lookupApi: LookupApi = retrofit.create(LookupApi::class.java)

    /**
     * The Response is returned as is, so HTTP error codes do not throw here; callers must check
     * isSuccessful and the body, as LookupRepository does.
     */
    suspend fun fetchSymptoms(dataType: String): Response<SymptomResponse> {
        if (!isUserAuthorized()) throw UserNotAuthorizedException()
        return lookupApi.fetchSymptoms(dataType)
    }

    suspend fun fetchFoodLookup(dataType: String): Response<FoodLookupResponse> {
        if (!isUserAuthorized()) throw UserNotAuthorizedException()
        return lookupApi.fetchFoodLookup(dataType)
    }
}
