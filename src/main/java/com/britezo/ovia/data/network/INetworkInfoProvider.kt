/*
 * Declares the connection settings a network layer reads: mode, server URL, token, user type, user
 * agent and client credentials. It also supplies a default builder for a custom user agent string.
 */
package com.britezo.ovia.data.network

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import config.BuildConfig

import kotlin.text.Charsets

import com.britezo.ovia.domain.extensions.isBase64

import timber.log.Timber

interface INetworkInfoProvider {

    val mode: String

    val serverUrl: String

    val accessToken: String

    val userType: String

    val userAgent: String

    val clientId: String

    val clientSecret: String

    /**
     * The result is "prefix/versionCode; " followed by the http.agent system property; prefix
     * "App" with version code 57 gives "App/57; " plus the agent. Debug builds use
     * HIGH_VERSION_CODE, and a failed package lookup drops the prefix part entirely.
     */
    fun generateCustomUserAgent(context: Context, prefix: String): String {
        val versionCode = try {
            if (!BuildConfig.DEBUG) {

                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } else {
                HIGH_VERSION_CODE
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.Forest.d(e)
            ""
        }
        var packageVersion = versionCode
        packageVersion = if (packageVersion.isNotEmpty()) "$prefix/$packageVersion; " else ""
        var userAgent = System.getProperty("http.agent") ?: ""
        // The agent is Base64-decoded as UTF-8 only if isBase64 accepts it; otherwise it is used
        // as is.
        if (userAgent.isBase64()) {
            userAgent = String(Base64.decode(userAgent.toByteArray(), 0), Charsets.UTF_8)
        }
        return packageVersion + userAgent
    }

    companion object {
        /**
         * Version code reported in the user agent for debug builds
         */
        const val HIGH_VERSION_CODE = "2000000001"
    }
}
