/*
 * Builds a single timestamp-property update from the login screen, sends it through the REST
 * service's suspending call, and returns the resulting status.
 */
package com.britezo.fertility.ui.activities

import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder

suspend fun LoginActivity.handleLoginUpdateCoroutine(): PropertiesStatus {
    val updatableBuilder: UpdatableBuilder = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("315", 1, false).build(true)
    return getRestService().updateDataCoroutine(updatableBuilder)
}
