/*
 * Stamps each outgoing request with the provider's User-Agent value before passing it down the
 * chain.
 */
package com.britezo.ovia.data.network.interceptors

import com.britezo.ovia.data.network.INetworkInfoProvider
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val networkProvider: INetworkInfoProvider
) : Interceptor {

    /**
     * header() replaces any User-Agent already on the request instead of adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request().newBuilder()
            .header("User-Agent", networkProvider.userAgent)
            .build()
            .run(chain::proceed)
}
