package com.britezo.fertility.services.network

import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.model.CalendarUserDataResponse
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.network.IGearRestService
import com.britezo.ovia.network.IOviaRestService
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import java.time.LocalDate

/**
 * The rest service of fertility mode: the shared calls of [OviaRestService] plus the requests of
 * the fertility dashboard.
 */
class FertilityRestService(
    val configuration: FertilityPrefs,
    networkInfoProvider: INetworkInfoProvider,
    oviaRestService: IOviaRestService,
    gearRestService: IGearRestService,
    featureToggleStore: FeatureToggleStore
) : OviaRestService(configuration, networkInfoProvider, oviaRestService, gearRestService, featureToggleStore) {

    /**
     * Latest values of the properties that Dashboard.createFromResponse reads: days until a
     * pregnancy test, cycle day, fertility score, days until the period and until the fertile
     * window, cycle phase, postpartum link, projection window and period confirmation, joined into
     * the one entry that the presenter reads (the server answers one entry a property).
     */
    suspend fun getTodayData(): Response<List<ResponseData>> {
        val response = getLatestValueCoroutine("2003,1002,2001,2011,2002,2004,7,1206,1207")
        val body = response.body() ?: return response
        return Response.success(listOf(ResponseData(0, body.flatMap { it.data.orEmpty() })), response.raw())
    }

    /**
     * The fertility score (property 2001) of today and the 13 days after it: the two seven-day
     * pages of the dashboard forecast.
     */
    suspend fun getCycleWindowData(): Response<List<ResponseData>> {
        val today = LocalDate.now()
        return getDataCoroutine("2001", today, today.plusDays(13))
    }

    /**
     * The user data sections (property 1148) of the month that holds [date], for the legacy
     * calendar.
     */
    suspend fun getCalendarUserData(date: LocalDate): CalendarUserDataResponse {
        val body = getData(
            "1148",
            date.withDayOfMonth(1).toString(),
            date.withDayOfMonth(date.lengthOfMonth()).toString()
        ).body()?.string().orEmpty()
        return OviaNetworkCommonModule.provideMoshiBuilder().build()
            .adapter(CalendarUserDataResponse::class.java).fromJson(body)!!
    }
}
