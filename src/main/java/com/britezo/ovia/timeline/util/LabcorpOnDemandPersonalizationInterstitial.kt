/*
 * Decides whether to open the Labcorp OnDemand personalization consent screen. shouldShow first
 * rejects users based on stored preferences, then fetches two user properties from the REST
 * service to get the province and consent status. It shows the screen only when the country and
 * province are eligible and consent is not yet signed. attachActivity just starts the consent
 * activity.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import android.content.Intent
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity
import com.britezo.ovia.utils.AppUtils
import country.CountryCheck
import timber.log.Timber

class LabcorpOnDemandPersonalizationInterstitial(
    private val config: AppPreferences,
    private val restService: OviaRestService
) : TimelineHost {

    override fun attachActivity(activity: Activity) =
        activity.startActivity(
            Intent(activity, LabcorpOnDemandPersonalizationConsentActivity::class.java)
        )

    override suspend fun shouldShow(screen: Int): Boolean {
        // If user is ENT, interstitial will be not show.
        // Only for US users
        // Only for users which never defined the option before
        if (config.isUserEnt || !AppUtils.isUsUser(config) || config.labcorpPersonalizationConsentStatus > 0) {
            Timber.tag("LOD_TOGGLE_INTERSTITIAL")
                .d("LOD toggle interstitial NOT eligible to be shown")
            return false
        }

        var province = ""
        // Defaults to false, so a property list lacking 318 keeps the interstitial hidden.
        var personalizationNotSigned = false

        val response = restService.getLatestValueCoroutine("318,179")
        // If the call fails or has no body, province stays empty and personalizationNotSigned
        // stays false, so the method returns false.
        if (response.isSuccessful) {
            val userPropertyData = response.body() ?: return false
            for (userProperty in userPropertyData.iterator()) {
                when (userProperty.property) {
                    179 -> {
                        province = userProperty.data?.firstOrNull()?.stringValue ?: ""
                    }
                    318 -> {
                        // Takes the first entry of type 4; a missing entry maps to -1, so 0 or -1
                        // counts as not signed and 2 as signed.
                        val consentStatusResponse = userProperty.data?.firstOrNull { it.type == 4 }?.intValue ?: -1
                        personalizationNotSigned = consentStatusResponse <= 0
                    }
                }
            }
        }

        val userCountryCode = config.userCountryCode

        // Shown only where the country and province are eligible for personalization.
        return if (
            CountryCheck.isEligibleForPersonalization(userCountryCode, province) &&
            personalizationNotSigned
        ) {
            Timber.tag("LOD_TOGGLE_INTERSTITIAL")
                .d("LOD toggle interstitial will be shown")
            true
        } else {
            Timber.tag("LOD_TOGGLE_INTERSTITIAL")
                .d("LOD toggle interstitial NOT eligible to be shown")
            false
        }
    }

    companion object
}
