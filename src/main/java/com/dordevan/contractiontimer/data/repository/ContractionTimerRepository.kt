/*
 * Combines the history client and the general REST service into contraction operations. History
 * loads through NetworkUtils.fetchData, and saving or deleting a contraction goes through
 * NetworkUtils.updateData. Save and delete build the same timestamped payload from duration,
 * interval and intensity, each converted to a string. They differ only in which service method
 * receives it.
 */
package com.dordevan.contractiontimer.data.repository

import com.britezo.ovia.data.model.CounterModel

import com.dordevan.contractiontimer.data.model.ContractionData
import com.dordevan.contractiontimer.data.model.ContractionTimerResponse
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDateTime

class ContractionTimerRepository(
    private val restService: ContractionTimerClient,
    private val oviaRestService: OviaRestService
) {
    /**
     * A response without a contraction list yields an empty list rather than null, so this mapper
     * never hands null onward.
     */
    private fun extractContractions(response: ContractionTimerResponse): List<CounterModel> {
        return response.contractionModels ?: emptyList()
    }
    /**
     * Sends the same payload as saveContraction, keyed by the given time, to the delete method
     * instead of the update method.
     */
    suspend fun deleteContraction(contractionData: ContractionData, time: LocalDateTime) {
        NetworkUtils.updateData(
            oviaRestService::deleteDataCoroutine,
            UpdatableBuilder.Builder(time).addTimestampMappedProperty(
                "505",
                mapOf(
                    "1" to contractionData.duration.toString(),
                    "2" to contractionData.interval.toString(),
                    "3" to contractionData.intensityValue.toString()
                ),
                true
            )
        )
    }

    suspend fun getContractionHistory() =
        NetworkUtils.fetchData({ restService.fetchHistory() }, ::extractContractions)

    suspend fun saveContraction(contractionData: ContractionData, time: LocalDateTime) {
        NetworkUtils.updateData(
            oviaRestService::updateDataCoroutine,
            UpdatableBuilder.Builder(time).addTimestampMappedProperty(
                "505",
                mapOf(
                    "1" to contractionData.duration.toString(),
                    "2" to contractionData.interval.toString(),
                    "3" to contractionData.intensityValue.toString()
                ),
                true
            )
        )
    }
}
