package com.dordevan.wallet

import com.dordevan.wallet.model.UserEligibilityDataResponse
import com.dordevan.wallet.model.WalletEnrollmentFormResponse
import com.dordevan.wallet.model.WalletSsoResponse
import com.dordevan.wallet.model.WalletUpdate
import com.dordevan.wallet.model.WalletUpdateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The wallet calls of the back end: the enrollment form, the sponsor's eligibility record, the
 * partner web app's single-sign-on address, and creating or updating the wallet user.
 */
interface WalletRestService {
    @GET("wallet/enrollment_form")
    suspend fun getEnrollmentForm(): Response<WalletEnrollmentFormResponse>

    @GET("wallet/user_eligibility")
    suspend fun getUserEligibility(): Response<List<UserEligibilityDataResponse>>

    @GET("wallet/sso")
    suspend fun getSsoUrl(): Response<WalletSsoResponse>

    @POST("wallet/user")
    suspend fun createUser(@Body update: WalletUpdate): Response<WalletUpdateResponse>

    @PUT("wallet/user")
    suspend fun updateUser(@Body update: WalletUpdate): Response<WalletUpdateResponse>
}
