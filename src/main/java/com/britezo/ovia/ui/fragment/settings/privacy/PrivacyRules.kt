package com.britezo.ovia.ui.fragment.settings.privacy

import country.CountryCheck

/**
 * Which privacy consents a residence asks for. Outside the US ads are personalized only with the
 * user's consent (property 318 key "3"), as BaseApplication.isAdsEnabled treats every non-US user
 * under GDPR; in a US state whose consumer data law asks for consent before data is shared for ads,
 * the two sharing choices are asked (keys "1" and "2").
 */
object PrivacyRules {

    @JvmStatic
    fun requiresAdPersonalizationConsent(countryCode: String?, usState: String?): Boolean =
        CountryCheck.isValid(countryCode) && !CountryCheck.isUsCountry(countryCode)

    @JvmStatic
    fun requiresDataSharingConsent(countryCode: String?, usState: String?): Boolean =
        CountryCheck.isVaConsentRequired(countryCode, usState)

    /**
     * The privacy policy consent (property 281) is recorded for a user with a known birth date
     * (yyyy-MM-dd) whose residence asks for either consent.
     */
    @JvmStatic
    fun requiresPolicyConsent(birthDate: String?, countryCode: String?, usState: String?): Boolean =
        birthDate != null &&
            (requiresAdPersonalizationConsent(countryCode, usState) || requiresDataSharingConsent(countryCode, usState))
}
