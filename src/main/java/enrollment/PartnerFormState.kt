package enrollment

/**
 * What the user's benefit partner asks of the personal-details step: whether the partner verifies
 * eligibility through the form, and whether an enrollment code must be entered.
 */
class PartnerFormState(
    val showEligibilityForm: Boolean,
    val showEnrollmentCodeField: Boolean,
) {
    /** The partner verifies members, so the consent section of that step is left out. */
    fun isPartnerVerified() = showEligibilityForm

    /** The enrollment code (extra id) is asked for and validated. */
    fun isPartnerSharingRequired() = showEnrollmentCodeField
}
