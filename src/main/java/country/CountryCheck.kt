package country

import java.util.Locale

/**
 * Country and US-state checks on the codes the app stores (ISO 3166 country codes such as "us",
 * two-letter US state codes such as "WA"). Every check ignores case and surrounding spaces.
 */
object CountryCheck {

    private const val US = "US"

    /**
     * States where lab tests can't be ordered directly by the consumer, so the on-demand lab
     * personalization is not offered there.
     */
    private val personalizationExcludedStates = setOf("NY", "NJ", "RI")

    /** Virginia's consumer data protection law asks for consent before data is shared for ads. */
    private const val VA = "VA"

    private fun String?.normalized() = this?.trim()?.uppercase(Locale.US).orEmpty()

    /** True for a known two-letter ISO country code. */
    @JvmStatic
    fun isValid(countryCode: String?): Boolean {
        val code = countryCode.normalized()
        return code.length == 2 && code in Locale.getISOCountries()
    }

    @JvmStatic
    fun isUsCountry(countryCode: String?): Boolean = countryCode.normalized() == US

    /** The health integrations are offered to users in the US. */
    @JvmStatic
    fun isSupportedCountry(countryCode: String?): Boolean = isUsCountry(countryCode)

    /**
     * Outside the US the pregnancy empty state hides its start action and the companion-app prompt
     * is skipped.
     */
    @JvmStatic
    fun isRestrictedCountry(countryCode: String?): Boolean = !isSupportedCountry(countryCode)

    /** A user is in the US market when the country is the US and a state is known. */
    @JvmStatic
    fun isEligible(countryCode: String?, state: String?): Boolean =
        isUsCountry(countryCode) && state.normalized().isNotEmpty()

    @JvmStatic
    fun isEligibleForPersonalization(countryCode: String?, state: String?): Boolean =
        isEligible(countryCode, state) && state.normalized() !in personalizationExcludedStates

    @JvmStatic
    fun isVaConsentRequired(countryCode: String?, state: String?): Boolean =
        isUsCountry(countryCode) && state.normalized() == VA
}
