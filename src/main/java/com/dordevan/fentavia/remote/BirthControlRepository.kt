/*
 * Sends the chosen birth control method to the server. BirthControlMethod's filtered payload map
 * becomes one basic mapped property on an UpdatableBuilder, and NetworkUtils.updateData sends it
 * through the rest service's coroutine update call.
 */
package com.dordevan.fentavia.remote

import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService

class BirthControlRepository(
    private val restService: OviaRestService
) {

    /**
     * Sends only method.getValidatedData(), mapped under property key "1185". The call returns only
     * after NetworkUtils.updateData returns.
     */
    suspend fun updateBirthControlMethod(method: BirthControlMethod) {
        val builder = UpdatableBuilder.Builder()
            .addBasicMappedProperty(
                "1185",
                method.getValidatedData()
            )
        // Nothing here catches an exception from updateData, so any such exception reaches the
        // caller.
        NetworkUtils.updateData(restService::updateDataCoroutine, builder)
    }
}
