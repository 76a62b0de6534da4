/*
 * Builds the health-assessment survey URL from the current user code, app mode and user type, and
 * tests whether a throwable is an OviaNetworkSecurityException.
 */
package com.britezo.ovia.network

import com.britezo.ovia.application.OviaApplication
import java.net.URI
import okhttp3.HttpUrl

object OviaNetworkUtils {

    @JvmStatic
    fun getHealthAssessmentUrl(): String {
        return getHealthAssessmentUrlBuilder().build().toUrl().toString()
    }

    @JvmStatic
    fun getHealthAssessmentUrlBuilder(): HttpUrl.Builder {
        // All three values come from the application singleton, so this must run after
        // OviaApplication is initialized.
        val userCode = OviaApplication.getInstance().settings.userCode
        val appMode = OviaApplication.getInstance().settings.appMode.mode.toString()
        val networkInfoProvider = OviaApplication.getInstance().restService.networkInfoProvider
        return HttpUrl.Builder()
            .scheme("https")
            .host(URI.create("https://survey.app.example").host)
            .addPathSegment("health-assessment")
            .addQueryParameter("c", userCode)
            .addQueryParameter("mode", appMode)
            .addQueryParameter("user_type", networkInfoProvider.userType)
    }

    @JvmStatic
    fun isOviaNetworkSecurityException(throwable: Throwable?): Boolean {
        if (throwable == null) return false
        // This compares the exact class, so a subclass of OviaNetworkSecurityException returns
        // false.
        return throwable.javaClass == OviaNetworkSecurityException::class.java
    }
}
