/*
 * Wraps each OkHttp request with common headers and, when the caller set none, a Base64 bearer
 * token. It retries I/O failures up to 20 attempts for requests carrying the "@: Retry" marker and
 * makes one attempt otherwise. A 401 received while logged in either opens the change-password
 * screen or forces a logout. Each call runs inside a Sentry transaction that is finished with a
 * status on every exit path.
 */
package com.britezo.ovia.network

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.ErrorResponseBody
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.network.IOviaRestService.Companion.RETRY_HEADER_VALUE
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.squareup.moshi.Moshi
import io.sentry.Sentry
import io.sentry.SpanStatus
import java.io.IOException
import java.net.UnknownServiceException
import java.util.TimeZone
import javax.net.ssl.SSLHandshakeException
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * provider supplies request headers and the stored token. configuration supplies login and
 * expired-password state. moshi parses 401 error bodies.
 */
class OviaInterceptor(
    private val provider: INetworkInfoProvider,
    private val configuration: AppPreferences,
    private val moshi: Moshi
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val customHeaders = originalRequest.headers("@")
        // last() cannot fail, since OkHttp's pathSegments always holds at least one entry.
        val pathSegments = originalRequest.url.pathSegments

        var currentTry = 1
        // maxTry counts total attempts, so a request without the marker ends after one attempt:
        // currentTry goes 1 to 2 and the loop exits.
        val maxTry = when {
            customHeaders.contains(RETRY_HEADER_VALUE) -> RETRY_MAX_COUNT
            else -> 1
        }
        // The loop only falls through after an IOException sets this, so it is non-null by the
        // final throw.
        var exception: IOException? = null
        val host = originalRequest.url.host
        val apmTransaction = Sentry.startTransaction(host, "network")
        val request = originalRequest.newBuilder()
            .addHeader(USER_AGENT, provider.userAgent)
            .addHeader(TIMEZONE, TimeZone.getDefault().id)
            .addHeader(MODE,
                if (pathSegments.last() == GEAR_ENDPOINT)
                    configuration.appMode.mode.toString()
                else
                    provider.mode)
            .addHeader(USER_TYPE, provider.userType)
            .addHeader(SENTRY, configuration.sentryId)
        val providedAuthorization = originalRequest.header(AUTHORIZATION)
        // Only a missing or empty Authorization gets the stored token, so logout's explicit header
        // wins. An empty stored token adds no header.
        if (providedAuthorization.isNullOrEmpty()) {
            val auth = provider.accessToken
            if (auth.isNotEmpty()) {
                request.addHeader(
                    AUTHORIZATION, "Bearer " + Base64.encodeToString(
                        auth.toByteArray(Charsets.UTF_8),
                        Base64.NO_WRAP
                    )
                )
            }
        }

        // The marker is stripped so it never reaches the server, and this one built request is
        // reused for every attempt.
        val builtRequest = request.removeHeader("@").build()
        while (currentTry <= maxTry) {
            // Incrementing before proceed means the continue below still advances the count.
            currentTry++
            val response = try {
                chain.proceed(builtRequest)
            } catch (e: SSLHandshakeException) {
                apmTransaction.finish(SpanStatus.INTERNAL_ERROR)
                throw OviaNetworkSecurityException(e)
            } catch (e: UnknownServiceException) {
                apmTransaction.finish(SpanStatus.INTERNAL_ERROR)
                throw OviaNetworkSecurityException(e)
            } catch (e: IOException) {
                exception = e
                continue
            }
            if (response.code == 401 && configuration.isUserLoggedIn) {
                // peekBody copies the body without consuming it, so the caller can still read the
                // returned response.
                val errorBody = response.peekBody(Long.MAX_VALUE)
                val adapter = moshi.adapter(ErrorResponseBody::class.java)
                var message: String? = null
                // We want to catch *any* serialization errors here
                try {
                    // A parse failure only gets logged and leaves message null, which leads to the
                    // forced logout below.
                    message = adapter.fromJson(errorBody.source())?.error?.message
                } catch (e: Exception) {
                    Timber.tag(TAG).d(e)
                }
                if ("Unauthorized: PASSWORD_UPDATE_REQUIRED" == message) {
                    // The flag is cleared before launching, so the screen opens once until
                    // something sets it again.
                    if (configuration.isShowExpiredPasswordFlow) {
                        configuration.setShowExpiredPasswordFlow(false)

                        val bundle = Bundle().apply {
                            putBoolean("show_change_password_dialog", true)
                            putString("URL", response.request.url.toString())
                        }
                        BaseFragmentHolderActivity.createIntentWithArguments(
                            OviaApplication.getInstance().applicationContext,
                            "ChangePasswordFragment",
                            bundle
                        ).apply {
                            // NEW_TASK is required because the activity is started from the
                            // application context, not an Activity.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }.let {
                            OviaApplication.getInstance().applicationContext.startActivity(it)
                        }
                    }
                    apmTransaction.finish(SpanStatus.UNAUTHENTICATED)
                    // The password case returns the 401 without logging out.
                    return response
                }
                val params = mapOf(
                    "URL" to response.request.url.toString(),
                    "reason" to "UnauthorizedRequest"
                )
                Analytics.logEventWithParams("ForcedLogout", params)
                // Any other 401 while logged in logs out, yet the response is still returned to
                // the caller.
                OviaApplication.getInstance().logout("unauthorized")
                apmTransaction.status = SpanStatus.UNAUTHENTICATED
            } else {
                apmTransaction.status = SpanStatus.OK
            }
            apmTransaction.finish()
            return response
        }
        apmTransaction.finish(SpanStatus.UNAVAILABLE)
        // Reached only after every attempt failed with an ordinary IOException. The message
        // carries the host and the last failure's message.
        throw RetryCountReachedException(builtRequest.url.host, exception)
    }

    class RetryCountReachedException(path: String, exception: IOException?) : IOException(
        "Retry count reached. Path: $path Exception: ${exception?.message}"
    ) {
        /**
         * Exposes the last I/O failure to callers catching this exception.
         */
        val originalException = exception
    }

    companion object {
        private const val USER_AGENT = "User-Agent"
        private const val AUTHORIZATION = "Authorization"
        private const val TIMEZONE = "TIMEZONE"
        private const val MODE = "BRITEZO_MODE"
        private const val USER_TYPE = "BRITEZO_USER_TYPE"
        private const val GEAR_ENDPOINT = "gear"
        private const val SENTRY = "x-sentry-id"
        private const val RETRY_MAX_COUNT = 20
        private const val TAG = "OviaInterceptor"
    }
}
