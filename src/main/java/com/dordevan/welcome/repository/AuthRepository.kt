/*
 * Wraps AuthApi with request building: each method pulls the client id and secret from the network
 * info provider, adds the user's details, and calls one endpoint. Sign-up, log-in and reset pass
 * the application's locale tag as Accept-Language. Results come back as raw Retrofit Responses for
 * callers to interpret.
 */
package com.dordevan.welcome.repository

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.data.network.update.SecureUserAuthenticationInfo
import com.britezo.ovia.data.network.update.UserAuthenticationInfo
import retrofit2.Response
import retrofit2.Retrofit
import com.britezo.ovia.model.LoginData
import com.britezo.ovia.model.ResetPasswordData

class AuthRepository(
    private val configuration: AppPreferences,
    retrofit: Retrofit,
    private val networkInfoProvider: INetworkInfoProvider,
) {

    /**
     * Retrofit builds the proxy once per repository and reuses it for every call.
     */
    private val authApi: AuthApi = retrofit.create(AuthApi::class.java)

    suspend fun signUp(
        email: String,
        password: CharArray,
        countryCode: Int
    ): Response<LoginData> {

        // After the named arguments, the three positional ones fill the fifth to seventh
        // constructor parameters in order: null, the stored user country code, then the
        // countryCode argument.
        val userAuthenticationInfo = SecureUserAuthenticationInfo(
            clientId = networkInfoProvider.clientId,
            clientSecret = networkInfoProvider.clientSecret,
            email = email,
            password = password,
            null,
            configuration.userCountryCode,
            countryCode
        )

        return authApi.signUp(
            OviaApplication.getInstance().localeTag,
            userAuthenticationInfo
        )
    }

    suspend fun logIn(
        email: String,
        password: CharArray
    ): Response<LoginData> {

        val clientId = networkInfoProvider.clientId
        val clientSecret = networkInfoProvider.clientSecret

        // Only four fields are given, so the remaining constructor parameters keep their defaults.
        val userAuthenticationInfo = SecureUserAuthenticationInfo(
            clientId = clientId,
            clientSecret = clientSecret,
            email = email,
            password = password
        )

        return authApi.logIn(
            OviaApplication.getInstance().localeTag,
            userAuthenticationInfo
        )
    }

    suspend fun logInWithAuthCode(authCode: String): Response<LoginData> {
        // The builder chain returns the configured UserAuthenticationInfo, which is sent as the
        // Updatable body.
        val userAuthenticationInfo = UserAuthenticationInfo()
            .setClientId(networkInfoProvider.clientId)
            .setClientSecret(networkInfoProvider.clientSecret)
            .setAuthCode(authCode)
        // Unlike the other calls, no locale header is sent here.
        return authApi.authenticateByCode(
            userAuthenticationInfo,
        )
    }

    suspend fun requestPasswordReset(
        email: String
    ): Response<ResetPasswordData> {
        // Only the email is added beyond the client credentials.
        val userAuthenticationInfo = UserAuthenticationInfo()
            .setClientId(networkInfoProvider.clientId)
            .setClientSecret(networkInfoProvider.clientSecret)
            .setEmail(email)

        return authApi.resetPassword(
            OviaApplication.getInstance().localeTag,
            userAuthenticationInfo
        )
    }
}
