package com.britezo.fertility.services.network

import android.content.Context
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.model.ads.AdManagerInfoAdapter
import com.squareup.moshi.Moshi

/**
 * The app's network module: the server it talks to and the Moshi its REST services read with.
 * The server URL is the string resource base_url unless the system property [SERVER_URL_PROPERTY]
 * names another one (a host run, such as the back-end stand-in on this machine).
 */
class NetworkProviders {

    fun createNetworkInfoProvider(context: Context, prefs: FertilityPrefs): INetworkInfoProvider {
        val appContext = context.applicationContext ?: context
        return object : INetworkInfoProvider {
            // The mode and user type follow the mode the user is in now.
            override val mode: String
                get() = prefs.appMode.mode.toString()

            override val serverUrl: String =
                System.getProperty(SERVER_URL_PROPERTY) ?: appContext.getString(R.string.base_url)

            override val accessToken: String
                get() = prefs.accessToken.orEmpty()

            override val userType: String
                get() = prefs.appMode.userType.toString()

            override val userAgent: String by lazy {
                generateCustomUserAgent(appContext, USER_AGENT_PREFIX)
            }

            override val clientId: String = appContext.getString(R.string.client_id)

            override val clientSecret: String = appContext.getString(R.string.client_secret)
        }
    }

    /**
     * Finishes the shared builder with the app's own adapter for the ad info the server sends.
     */
    fun buildMoshi(builder: Moshi.Builder): Moshi = builder.add(AdManagerInfoAdapter()).build()

    companion object {
        const val SERVER_URL_PROPERTY = "server.url"
        private const val USER_AGENT_PREFIX = "Fertility"
    }
}
