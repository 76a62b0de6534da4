/*
 * Contract for holding, loading and resetting ad manager information fetched through
 * AdLoaderRestService.
 */
package com.britezo.ovia.network

import com.britezo.ovia.model.ads.AdManagerInfo

interface AdInfoInterface {
    val adManagerInfo: AdManagerInfo

    val isAdInfoLoaded: Boolean

    fun resetAdManagerInfo()

    suspend fun fetchData(restService: AdLoaderRestService)
}
