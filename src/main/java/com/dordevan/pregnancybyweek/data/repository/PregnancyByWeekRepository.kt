/*
 * Fetches both pregnancy lists through the rest service, handing each call and a body-to-list
 * transform to NetworkUtils.fetchData.
 */
package com.dordevan.pregnancybyweek.data.repository

import com.dordevan.pregnancybyweek.data.model.InTheWombResponse
import com.dordevan.pregnancybyweek.data.model.PregnancyByWeekResponse
import com.britezo.ovia.data.network.NetworkUtils

class PregnancyByWeekRepository(private val restService: PregnancyByWeekRestService) {

    /**
     * The default null week is passed through unchanged, so the request carries no weeks-pregnant
     * parameter.
     */
    suspend fun getInTheWomb(week: Int? = null) =
        NetworkUtils.fetchData(restCall = { restService.getInTheWomb(week) },
            transform = { response: InTheWombResponse -> response.toInTheWombList() })

    suspend fun getPregnancyByWeek() =
        NetworkUtils.fetchData(restCall = { restService.getPregnancyByWeek() },
            transform = { response: PregnancyByWeekResponse -> response.toPregnancyWeekList() })

    /**
     * A missing data list becomes an empty one, so neither transform yields null.
     */
    private fun InTheWombResponse.toInTheWombList() = data.orEmpty()

    private fun PregnancyByWeekResponse.toPregnancyWeekList() =
        data.orEmpty()
}
