@file:JvmName("OviaNetworkUtils")

package com.britezo.ovia.network

import com.britezo.ovia.application.OviaApplication
import java.net.URI
import okhttp3.HttpUrl

fun getHealthAssessmentUrl(): String {
    return getHealthAssessmentUrlBuilder().build().s().toString()
}

/**
 * Only the host of the survey URI is used; the scheme is set separately. Settings and the user
 * type are read on every call, so each URL reflects the current values.
 */
fun getHealthAssessmentUrlBuilder(): HttpUrl.Builder {
    val userCode = OviaApplication.getInstance().settings.userCode
    val appMode = OviaApplication.getInstance().settings.appMode.mode.toString()
    val networkInfoProvider = OviaApplication.getInstance().restService.networkInfoProvider
    return HttpUrl.Builder()
        .t("https")
        .h(URI.create("https://survey.app.example").host)
        .b("health-assessment")
        .c("c", userCode)
        .c("mode", appMode)
        .c("user_type", networkInfoProvider.userType)
}

/**
 * The class must match exactly, so a subclass of OviaNetworkSecurityException returns false. Null
 * also returns false.
 */
fun Throwable?.isOviaNetworkSecurityException(): Boolean {
    if (this == null) return false
    return javaClass == OviaNetworkSecurityException::class.java
}
