package com.britezo.fertility.services.network

import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder

/**
 * Suspend calls of the fertility screens over [FertilityRestService].
 */
class FertilityRepository(private val restService: FertilityRestService) {

    /**
     * The app mode the user last chose on the server (property 595), or null when the server has
     * none.
     */
    suspend fun getSelectedExperience(): Int? {
        val response = restService.getLatestValueCoroutine("595")
        return response.body()?.getOrNull(0)?.data?.getOrNull(0)?.intValue
    }

    /**
     * Sends each property id with its value, stamped with the current time.
     */
    suspend fun updateProperties(properties: Map<String, Any>): PropertiesStatus {
        val builder = UpdatableBuilder.Builder()
        properties.forEach { (property, value) -> builder.addBasicTimestampProperty(property, value) }
        return restService.updateDataCoroutine(builder.build())
    }
}
