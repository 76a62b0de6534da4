/*
 * Holds consent flags whose optional entries start as false or null depending on premiumUser and
 * internationalUser.
 */
package app.onboarding.form

data class TermsAndConditionsUiModel(
    val premiumUser: Boolean,
    val internationalUser: Boolean,
    val generalDataProcessing: Boolean = false,
    val termsAndConditions: Boolean = false,
    val medicalDisclaimer: Boolean? = if (internationalUser) false else null,
    val partnerContent: Boolean? = if (!internationalUser && !premiumUser) false else null,
) {
    /**
     * A null medicalDisclaimer counts as satisfied, and partnerContent never affects the result.
     */
    fun isComplete() =
        generalDataProcessing && termsAndConditions && (medicalDisclaimer ?: true)
}
