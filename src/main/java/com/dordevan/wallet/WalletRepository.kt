/*
 * Wraps two REST services to read single latest values by key, a map of states, the wallet
 * enrollment form, an SSO URL and a sponsor email, and to submit wallet enrollment or updates.
 * Each method makes one suspend call and turns the reply into a plain result. Failures surface in
 * different ways: an empty string, null, a response object flagged as an error, or a thrown
 * exception. The only shared state is the Moshi instance in the companion object.
 */
package com.dordevan.wallet

import com.dordevan.wallet.model.AddressUpdate
import com.dordevan.wallet.model.FundUpdate
import com.dordevan.wallet.model.StatesResponse
import com.dordevan.wallet.model.TermsUpdate
import com.dordevan.wallet.model.WalletEnrollmentFormResponse
import com.dordevan.wallet.model.WalletUpdate
import com.dordevan.wallet.model.WalletUpdateResponse
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.UnsuccessfulResponseException
import com.britezo.ovia.network.OviaRestService
import com.squareup.moshi.Moshi

import java.io.IOException

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import timber.log.Timber

class WalletRepository(
    private val restService: OviaRestService,
    private val walletRestService: WalletRestService
) {
    companion object {
        /**
         * Built once and shared by every instance, with Kotlin reflection adapters; only
         * fetchStates uses it, to parse the raw JSON body itself.
         */
        private val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    suspend fun fetchCalculatedUsState(): String {
        val response = restService.getLatestValueCoroutine("1080")
        if (response.isSuccessful) {
            // Takes the string value of the first data entry of the first item; any missing step
            // in that chain falls through to "", so callers see an empty string both on HTTP
            // failure and on absent data.
            val calculatedUsState = response.body()?.getOrNull(0)?.data?.getOrNull(0)?.stringValue
            if (calculatedUsState != null) {
                return calculatedUsState
            }
        }
        return ""
    }

    suspend fun fetchStates(): Map<String, String>? {
        // An IOException from the call returns null before any parsing; the second try covers an
        // IOException thrown while reading or parsing the body.
        val response = try {
            restService.getLatestValueJsonCoroutine("1116")
        } catch (e: IOException) {
            Timber.tag("WalletRepository").e(e, "Error fetching states")
            return null
        }
        return try {
            if (response.isSuccessful) {
                val body = response.body()
                val source = body?.source()
                val statesResponse = if (source != null) {
                    moshi.adapter(StatesResponse::class.java).fromJson(source)
                } else {
                    null
                }
                // Only the first map among the states values is kept, copied into a LinkedHashMap
                // so the parsed order is kept; if states is null or empty the result is null.
                statesResponse?.states?.values?.firstOrNull()?.let { LinkedHashMap(it) }
            } else {
                null
            }
        } catch (e: IOException) {
            Timber.tag("WalletRepository").e(e, "Error fetching states")
            null
        }
    }

    internal suspend fun getEnrollmentForm(): WalletEnrollmentFormResponse {
        val response = walletRestService.getEnrollmentForm()

        val enrollmentFormResponse = response.body()
        // A successful reply with no funds or no user details is still an error, so callers check
        // restError instead of catching exceptions.
        return if (enrollmentFormResponse == null || !response.isSuccessful ||
            (enrollmentFormResponse.funds.isNullOrEmpty() || enrollmentFormResponse.userDetails == null)
        ) {
            WalletEnrollmentFormResponse(
                restError = RestError.fromUnsuccessfulResponse(response)
            )
        } else {
            enrollmentFormResponse
        }
    }

    suspend fun getFirstDollarSsoUrl(): String? {
        val response = walletRestService.getSsoUrl()
        // No isSuccessful check here; a missing body simply yields null.
        return response.body()?.firstDollarSsoUrl
    }

    suspend fun getSponsorProvidedEmail(): String {
        val response = walletRestService.getUserEligibility()
        if (response.isSuccessful) {
            // Only the first eligibility entry is read; "" covers both failure and a missing
            // email.
            return response.body()?.firstOrNull()?.userEligibilityData?.email ?: ""
        }
        return ""
    }

    suspend fun isEmailVerified(): Boolean {
        val response = restService.getLatestValueCoroutine("313")
        if (!response.isSuccessful) {
            // A failed call throws, so callers can tell an unknown state from an unverified one; a
            // missing value counts as false, and only an intValue of exactly 1 is true, so 0 or 2
            // give false.
            throw UnsuccessfulResponseException()
        } else {
            return response.body()?.firstOrNull()?.data?.firstOrNull()?.intValue == 1
        }
    }

    suspend fun isIdentityVerified(): Boolean {
        val response = restService.getLatestValueCoroutine("319")
        if (!response.isSuccessful) {
            throw UnsuccessfulResponseException()
        } else {
            // Same rule as isEmailVerified, under a different key.
            return response.body()?.firstOrNull()?.data?.firstOrNull()?.intValue == 1
        }
    }

    suspend fun postNewUser(
        selectedFunds: List<String>,
        addressLine1: String,
        addressLine2: String,
        city: String,
        state: String,
        zip: String,
        termsOfUseAccepted: Boolean,
        privacyPolicyAccepted: Boolean,
        connectWalletAccepted: Boolean
    ): WalletUpdateResponse {
        // Each fund id becomes one FundUpdate, in the order given.
        val selectedFundUpdates = selectedFunds.map { FundUpdate(it) }

        val addressUpdate = AddressUpdate(addressLine1, addressLine2, city, state, zip)

        val termsUpdate = TermsUpdate(
            termsOfUseAccepted,
            privacyPolicyAccepted,
            connectWalletAccepted
        )

        val walletUpdate = WalletUpdate(selectedFundUpdates, addressUpdate, termsUpdate)

        val response = walletRestService.createUser(walletUpdate)

        return if (response.isSuccessful) {
            response.body()!!
        } else {
            // The failure gives no server detail, only the general error flag.
            WalletUpdateResponse(
                isGeneralError = true
            )
        }
    }

    suspend fun updateExistingUser(
        selectedFunds: List<String>,
        termsOfUseAccepted: Boolean,
        privacyPolicyAccepted: Boolean,
        connectWalletAccepted: Boolean
    ): WalletUpdateResponse {
        val selectedFundUpdates = selectedFunds.map { FundUpdate(it) }

        val termsUpdate = TermsUpdate(
            termsOfUseAccepted,
            privacyPolicyAccepted,
            connectWalletAccepted
        )

        // Existing users keep their address, so it is left at its default
        val walletUpdate = WalletUpdate(selectedFundUpdates, terms = termsUpdate)

        val response = walletRestService.updateUser(walletUpdate)

        return if (response.isSuccessful) {
            // The success body is not read; a default response stands for success.
            WalletUpdateResponse()
        } else {
            WalletUpdateResponse(
                isGeneralError = true
            )
        }
    }


}
