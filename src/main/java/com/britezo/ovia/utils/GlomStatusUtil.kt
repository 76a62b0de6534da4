/*
 * Launches a coroutine in the caller's scope that first fetches ad data through AdInfoPresenter.
 * It then reports the resulting adManagerInfo as user properties with a GlomStatusTarget through
 * the application instance. The report is sent only after fetchData returns without throwing.
 */
package com.britezo.ovia.utils

import ads.targeting.GlomStatusTarget
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.network.AdLoaderRestService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object GlomStatusUtil {
    fun fetchAndReportGlomStatus(
        coroutineScope: CoroutineScope,
        adLoaderRestService: AdLoaderRestService
    ) {
        coroutineScope.launch {
            AdInfoPresenter.fetchData(adLoaderRestService)
            OviaApplication.getInstance().apply {
                reportUserPropertiesWith(
                    AdInfoPresenter.adManagerInfo,
                    listOf(GlomStatusTarget())
                )
            }
        }
    }
}
