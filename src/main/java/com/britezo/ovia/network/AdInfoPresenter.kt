/*
 * Process-wide singleton that keeps the latest AdManagerInfo. fetchData replaces it with the first
 * element's data from a successful, non-empty response, and otherwise leaves the previous value in
 * place.
 */
package com.britezo.ovia.network

import com.britezo.ovia.model.ads.AdManagerInfo
import timber.log.Timber
import java.util.concurrent.CancellationException

object AdInfoPresenter: AdInfoInterface {
    override var adManagerInfo: AdManagerInfo = AdManagerInfo()
        private set

    override suspend fun fetchData(restService: AdLoaderRestService) {
        try {
            val response = restService.getAdManagerInfoAsync()
            if (response.isSuccessful) {
                val body = response.body()
                if (!body.isNullOrEmpty()) {
                    adManagerInfo = body[0].data
                }
            }
        } catch (e: CancellationException) {
            // This clause must stay before the Exception clause, which would otherwise catch and
            // swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged at debug level and swallowed; cancellation propagates.
            Timber.d(e)
        }
    }

    override val isAdInfoLoaded: Boolean
        get() = !adManagerInfo.customTargetData.isEmpty()

    override fun resetAdManagerInfo() {
        adManagerInfo = AdManagerInfo()
    }
}
