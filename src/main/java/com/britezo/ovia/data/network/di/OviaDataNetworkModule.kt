/*
 * Builds an OkHttp client with two application interceptors, and holds the name constant for the
 * user-agent interceptor.
 */
package com.britezo.ovia.data.network.di

import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor
import okhttp3.OkHttpClient
import io.sentry.okhttp.SentryOkHttpInterceptor

object OviaDataNetworkModule {
    @Suppress("UnusedPrivateMember")
    fun provideOkHttpClient(
        userAgentInterceptor: UserAgentInterceptor
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Added first, so the Sentry interceptor sees the request with User-Agent already set.
        builder.addInterceptor(userAgentInterceptor)
        builder.addInterceptor(SentryOkHttpInterceptor())

        return builder.build()
    }

    const val USER_AGENT_INTERCEPTOR = "userAgentInterceptor"
}
