/*
 * Retrofit interface declaring four POST endpoints, for sign-up, password log-in, code log-in and
 * password reset, resolved against the Retrofit base URL. All endpoints except
 * authenticate_by_code send an Accept-Language header. Each returns the raw Response rather than
 * the body, so callers read the status code and error body themselves.
 */
package com.dordevan.welcome.repository

import com.britezo.ovia.data.network.update.SecureUserAuthenticationInfo
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.model.LoginData
import com.britezo.ovia.model.ResetPasswordData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    @POST("signup")
    suspend fun signUp(
        @Header("Accept-Language") acceptLang: String,
        @Body userAuthenticationInfo: SecureUserAuthenticationInfo
    ): Response<LoginData>

    @POST("authenticate")
    suspend fun logIn(
        @Header("Accept-Language") acceptLang: String,
        @Body userAuthenticationInfo: SecureUserAuthenticationInfo
    ): Response<LoginData>

    @POST("authenticate_by_code")
    suspend fun authenticateByCode(
        @Body userAuthenticationInfo: Updatable
    ): Response<LoginData>

    @POST("reset_password")
    suspend fun resetPassword(
        @Header("Accept-Language") acceptLang: String,
        @Body userAuthenticationInfo: Updatable
    ): Response<ResetPasswordData>
}
