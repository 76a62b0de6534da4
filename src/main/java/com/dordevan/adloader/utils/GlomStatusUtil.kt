/*
 * Refreshes the shared ad info in a coroutine launched in the caller's scope, then reports it with
 * a new GlomStatus.
 */
package com.dordevan.adloader.utils

import adservice.AdLoaderRestService
import ads.AdTracker
import glom.GlomStatus
import com.dordevan.adloader.presenters.AdInfoPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object GlomStatusUtil {
    fun fetchAndReportGlomStatus(
        coroutineScope: CoroutineScope,
        adLoaderRestService: AdLoaderRestService
    ) {
        coroutineScope.launch {
            AdInfoPresenter.fetchData(adLoaderRestService)
            // This runs only after fetchData returns, so it reports the refreshed value, or the
            // earlier one if the fetch failed.
            AdTracker
                .getInstance()
                .report(
                    AdInfoPresenter.getAdInfo(),
                    listOf(GlomStatus())
                )
        }
    }
}
