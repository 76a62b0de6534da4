/*
 * Exposes the PregnancyByWeekApi client built from the injected Retrofit, extending
 * OviaRestService with the remaining dependencies, and gates the week-by-week call behind an
 * isUserAuthorized check.
 */
package com.dordevan.pregnancybyweek.data.repository

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.network.IGearRestService
import com.britezo.ovia.network.IOviaRestService
import com.britezo.ovia.network.OviaRestService
import app.feature.toggles.FeatureToggleStore
import retrofit2.Retrofit

class PregnancyByWeekRestService(
    configuration: AppPreferences,
    retrofit: Retrofit,

    networkInfoProvider: INetworkInfoProvider,
    restService: IOviaRestService,
    gearRestService: IGearRestService,
    featureToggleSharedPreferences: FeatureToggleStore
) : OviaRestService(
    configuration,
    networkInfoProvider,
    restService,
    gearRestService,
    featureToggleSharedPreferences
) {

    /**
     * Created once per service instance; every call on this service reuses the same proxy.
     */
    private val api: PregnancyByWeekApi = retrofit.create(PregnancyByWeekApi::class.java)

    suspend fun getInTheWomb(weeks: Int?) = api.getInTheWomb(weeks)

    /**
     * When isUserAuthorized returns false, no request is sent and UserNotAuthorizedException is
     * thrown to the caller.
     */
    suspend fun getPregnancyByWeek() = if (isUserAuthorized()) api.getPregnancyByWeek()
    else throw UserNotAuthorizedException()

}
