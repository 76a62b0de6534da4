/*
 * Reads kick counts through KickCounterRestService and writes or deletes single entries through
 * OviaRestService, with NetworkUtils wrapping each call. Both writes build an update keyed by the
 * entry's date under property "551", and the read covers the range from the given lmpDate to
 * endDate.
 */
package com.dordevan.kickcounter.data.repository

import com.dordevan.kickcounter.data.model.KickCounterResponse
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.KickModel

internal class KickCounterRepository(
    private val restService: KickCounterRestService,
    private val oviaRestService: OviaRestService,

) {
    /**
     * endDate defaults to today's local date as yyyy-MM-dd; a response without a data list yields
     * an empty list rather than null.
     */
    suspend fun getKickCounts(
        lmpDate: String,
        endDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
    ) = NetworkUtils.fetchData(
        restCall = { restService.getKickCounts(lmpDate, endDate) },
        transform = { response: KickCounterResponse -> response.data ?: emptyList() },
    )

    /**
     * Sends a basic timestamp property "551" with value 1 for the entry's date through the delete
     * call.
     */
    suspend fun deleteEntry(counterModel: KickModel) = NetworkUtils.updateData(
        restCall = oviaRestService::deleteDataCoroutine,
        updatableBuilder = UpdatableBuilder.Builder(counterModel.date)
            .addBasicTimestampProperty(
                "551",
                1
            )
    )

    /**
     * Maps value to the elapsed seconds, e.g. elapsed 90500 gives "90"; integer division drops the
     * milliseconds.
     */
    suspend fun postData(counterModel: KickModel, value: Int) = NetworkUtils.updateData(
        restCall = oviaRestService::updateDataCoroutine,
        updatableBuilder = UpdatableBuilder.Builder(counterModel.date)
            .addTimestampMappedProperty(
                "551",
                mapOf(
                    value.toString() to (counterModel.elapsed / 1000).toString()
                ),
                true
            )
    )
}
