/*
 * Keeps one process-wide ad configuration that a network fetch replaces and the ad checks read.
 * fetchData keeps the first element's data only from a successful, non-empty reply. Any other
 * outcome leaves the previous value. reset restores a default instance.
 */
package com.dordevan.adloader.presenters

import adservice.AdLoaderRestService
import com.britezo.ovia.model.ads.AdManagerInfo
import timber.log.Timber
import java.util.concurrent.CancellationException

object AdInfoPresenter: AdInfoSource {
    private var cachedAdInfo: AdManagerInfo = AdManagerInfo()
    override fun getAdInfo(): AdManagerInfo {
        return cachedAdInfo
    }

    suspend fun fetchData(restService: AdLoaderRestService) {
        try {
            val response = restService.getAdManagerInfo()
            if (response.isSuccessful) {
                val responseBody = response.body()
                if (!responseBody.isNullOrEmpty()) {
                    cachedAdInfo = responseBody[0].data
                }
            }

        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Timber.d(exception)
        }
    }

    fun hasLeaderboardAd(): Boolean {
        // Both the ad unit and the publisher id must be non-empty; the same rule applies to
        // pop-ups.
        return getAdInfo().leaderboardAdUnit.isNotEmpty() && getAdInfo().publisherProvidedId.isNotEmpty()
    }

    fun hasPopUpAd(): Boolean {
        return getAdInfo().popUpAdUnit.isNotEmpty() && getAdInfo().publisherProvidedId.isNotEmpty()
    }

    fun reset() {
        cachedAdInfo = AdManagerInfo()
    }
}
