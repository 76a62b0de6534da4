/*
 * Assembles the app's shared networking pieces: a Moshi builder with the custom JSON adapters, a
 * base OkHttpClient with restricted TLS and request interceptors, Retrofit service interfaces, and
 * a separate disk-caching client for image loading. The object holds only constants, so each call
 * builds new instances. The client from provideOkHttpClient is meant to be passed on to
 * provideIGearRestService and providePicassoClient, while provideIOviaRestService takes a Retrofit
 * built elsewhere.
 */
package com.britezo.ovia.network

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import android.content.Context
import com.britezo.ovia.data.model.logpage.LogDataSearchResponseAdapter
import com.britezo.ovia.data.model.video.VideoPlayMilestones
import com.britezo.ovia.data.network.ImageCacheHeaderInterceptor
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.data.network.IntegerBooleanAdapter
import com.britezo.ovia.data.network.PropertyUpdateStatusAdapter
import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor
import com.britezo.ovia.data.network.update.ChangePasswordUpdate
import com.britezo.ovia.data.network.update.SecureUpdatableAdapter
import com.britezo.ovia.data.network.update.SecureUserAuthenticationInfo
import com.britezo.ovia.data.network.update.UpdatableAdapter
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import io.sentry.okhttp.SentryOkHttpInterceptor
import java.io.File
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object OviaNetworkCommonModule {

    const val PICASSO_CLIENT = "picassoClient"

    private const val PICASSO_CACHE_DIR = "picasso"

    /**
     * The builder is returned unbuilt so callers can register more adapters before build().
     * Adapters added with add() are consulted in registration order, and the first one that
     * matches a type handles it. addLast() keeps the reflective Kotlin factory behind all of them,
     * so it only handles types no earlier adapter claimed. The primitive Int registration applies
     * to every plain Int value decoded through this builder.
     */
    fun provideMoshiBuilder(): Moshi.Builder {
        return Moshi.Builder()
            .add(Int::class.javaPrimitiveType!!, IntegerBooleanAdapter())
            .add(PropertiesStatus::class.java, PropertyUpdateStatusAdapter())
            .add(UpdatableAdapter())
            .add(ChangePasswordUpdate::class.java, SecureUpdatableAdapter())
            .add(SecureUserAuthenticationInfo::class.java, SecureUpdatableAdapter())
            .add(VideoPlayMilestones.VideoPlayMilestonesAdapter())
            .add(BlockAdapter())
            .add(LogDataSearchResponseAdapter())
            .addLast(KotlinJsonAdapterFactory())
    }

    /**
     * Application interceptors run in the order they are added. oviaInterceptor sees each request
     * first, then the optional chuckInterceptor (skipped when null). SentryOkHttpInterceptor is
     * added last, so it sees the request after both have changed it.
     */
    fun provideOkHttpClient(
        oviaInterceptor: OviaInterceptor,
        chuckInterceptor: Interceptor?,
    ): OkHttpClient {
        // Only TLS 1.2 with the listed suites is accepted for https, so a server offering none of
        // these suites fails the handshake. CLEARTEXT lets an http:// server URL (a local server) work.
        val tlsConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
            ).build()

        return OkHttpClient.Builder()
            .connectionSpecs(listOf(tlsConnectionSpec, ConnectionSpec.CLEARTEXT))
            .addInterceptor(oviaInterceptor)
            .apply { chuckInterceptor?.let { addInterceptor(it) } }
            .addInterceptor(SentryOkHttpInterceptor())
            .build()
    }

    @JvmStatic
    fun provideServerUrl(networkInfoProvider: INetworkInfoProvider): String = networkInfoProvider.serverUrl

    @JvmStatic
    fun provideUserAgentInterceptor(networkInfoProvider: INetworkInfoProvider): UserAgentInterceptor =
        UserAgentInterceptor(networkInfoProvider)

    fun provideIOviaRestService(retrofit: Retrofit): IOviaRestService {
        return retrofit.create(IOviaRestService::class.java)
    }

    /**
     * This service gets its own Moshi instance with only the Updatable adapter. None of the
     * adapters from provideMoshiBuilder apply to its JSON. It still reuses the caller's
     * OkHttpClient.
     */
    fun provideIGearRestService(okHttpClient: OkHttpClient): IGearRestService {
        val moshi: Moshi = Moshi.Builder()
            .add(Updatable::class.java, UpdatableAdapter())
            .build()

        val retrofit = Retrofit.Builder()
            // A host run points the events at its own server, as the app's server URL (server.url).
            .baseUrl(System.getProperty("server.url") ?: "https://events.app.example/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(IGearRestService::class.java)
        return retrofit
    }

    /**
     * Building from a fresh OkHttpClient.Builder rather than okHttpClient.newBuilder() means the
     * base client's interceptors (oviaInterceptor, chuck, its Sentry interceptor) and TLS specs
     * are not carried over. Only the connection pool is shared. Requests get the user agent as an
     * application interceptor. The two network interceptors run only when a request actually goes
     * to the network, so disk-cache hits bypass them.
     */
    @JvmStatic
    fun providePicassoClient(
        okHttpClient: OkHttpClient,
        userAgentInterceptor: UserAgentInterceptor,
        context: Context,
    ): OkHttpClient {
        val cacheDirectory = File(
            context.cacheDir,
            PICASSO_CACHE_DIR,
        )
        // 50 * 1024 * 1024 = 52,428,800 bytes, which fits in an Int before it is widened to Long.
        val picassoMaxSize = (50 * 1024 * 1024).toLong() // 50 MB
        val disk = Cache(
            cacheDirectory,
            picassoMaxSize,
        )

        // New client sharing the base client's pool, with disk caching added
        return OkHttpClient.Builder()
            .connectionPool(okHttpClient.connectionPool)
            .cache(disk)
            .addNetworkInterceptor(ImageCacheHeaderInterceptor())
            .addNetworkInterceptor(SentryOkHttpInterceptor(captureFailedRequests = false))
            .addInterceptor(userAgentInterceptor)
            .build()
    }

}
