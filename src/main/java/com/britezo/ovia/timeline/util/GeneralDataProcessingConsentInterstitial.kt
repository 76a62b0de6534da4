package com.britezo.ovia.timeline.util

import android.app.Activity
import android.content.Intent
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivity
import country.CountryCheck

class GeneralDataProcessingConsentInterstitial(
    private val restService: OviaRestService,
    private val config: AppPreferences
) : TimelineHost {

    /**
     * Opens General Data Processing Consent interstitial screen.
     */
    override fun attachActivity(activity: Activity) {
        val interstitialIntent = Intent(activity, GeneralDataProcessingConsentInterstitialActivity::class.java)
        activity.startActivity(interstitialIntent)
    }

    /**
     * Check if User should see consent interstitial screen.
     * Based on flag status, country and province params.
     */
    override suspend fun shouldShow(type: Int): Boolean {
        // When General Data Processing Consent flag is granted
        // interstitial is hidden.
        if (config.isGeneralConsentStatus) {
            return false
        }
        // If US province is present in the configuration,
        // check if user can be eligible for our US market.
        if (config.userUsState.isNotEmpty()) {
            // If a US state is stored locally, eligibility is decided from stored values alone and
            // the network call is skipped.
            return CountryCheck.isEligible(config.userCountryCode, config.userUsState)
        }
        // Otherwise look for the info in API.
        var flag = 0
        var province = ""
        // On a failed response flag stays 0 and province stays empty, so the result rests on the
        // country check with an empty province.
        val response = restService.getLatestValueCoroutine("326,179")
        if (response.isSuccessful) {
            // A successful response without a body hides the interstitial.
            val userPropertyData = response.body() ?: return false
            for (userProperty in userPropertyData.iterator()) {
                when (userProperty.property) {
                    326 ->
                        flag = if (userProperty.data?.firstOrNull()?.booleanValue == true) {
                            1
                        } else 0
                    179 ->
                        province = userProperty.data?.firstOrNull()?.stringValue ?: ""
                }
            }
        }
        // Shown only when eligible and property 326 was not true.
        return (CountryCheck.isEligible(config.userCountryCode, province) && flag == 0)
    }
}
