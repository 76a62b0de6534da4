package com.dordevan.kickcounter.data.repository

import com.dordevan.kickcounter.data.model.KickCounterResponse
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import text.formatDate
import timestamp.UpdateTimestamp

internal class KickCounterRepository(
    private val restService: KickCounterRestService,
    private val oviaRestService: OviaRestService,

) {
    /**
     * endDate defaults to today as yyyy-MM-dd; a null data list becomes an empty list.
     */
    suspend fun getKickCounts(
        lmpDate: String,
        endDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
    ) = NetworkUtils.fetchData(
        networkCall = { restService.getKickCounts(lmpDate, endDate) },
        dataExtractor = { response: KickCounterResponse -> response.data ?: emptyList() },
    )

    /**
     * Deletion targets field 551 at the entry's date, formatted down to the second.
     */
    suspend fun deleteEntry(counterModel: UpdateTimestamp) = NetworkUtils.updateData(
        apiCall = oviaRestService::deleteDataCoroutine,
        updatable = UpdatableBuilder.Builder(counterModel.date.formatDate("yyyy-MM-dd HH:mm:ss"))
            .addBasicTimestampProperty(
                "551",
                1
            )
    )

    /**
     * Maps value to epoch seconds, e.g. epochMillis 90500 gives "90"; integer division drops the
     * milliseconds.
     */
    suspend fun postData(counterModel: UpdateTimestamp, value: Int) = NetworkUtils.updateData(
        apiCall = oviaRestService::updateDataCoroutine,
        updatable = UpdatableBuilder.Builder(counterModel.date.formatDate("yyyy-MM-dd HH:mm:ss"))
            .addTimestampMappedProperty(
                "551",
                mapOf(
                    value.toString() to (counterModel.epochMillis / 1000).toString()
                ),
                true
            )
    )
}
