/*
 * Fetches ad data through the presenter using the given REST service, then reports the presenter's
 * resulting ad manager info to the application as user properties.
 */
package com.dordevan.profile

import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.network.AdLoaderRestService

open class AdInfoLoader(private val restService: AdLoaderRestService) {

    open suspend fun loadAdInfo() {
        AdInfoPresenter.fetchData(restService)
        val app = OviaApplication.getInstance()
        app.reportUserPropertiesWith(AdInfoPresenter.adManagerInfo, null)
    }
}
