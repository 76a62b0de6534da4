/*
 * Holds one CheckableField per onboarding input and gives each a predicate from the private checks
 * below, which reads the field's keyValue and decides whether the input counts as filled in. Most
 * checks only test keyValue for null. The numeric and index fields treat -1 as unset, and the text
 * fields go through validator classes. The two fields built with errorText also write that
 * resource into positionValue when their check fails. The checks that cast keyValue assume it
 * still holds the type the field was created with, so storing another type makes the predicate
 * throw.
 */
package app.onboarding.form

import app.resources.StringRes2 as ResourceIds
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.ovia.viewmodel.ViewItem
import app.validation.AllowedCharsValidator
import app.validation.AlphanumericValidator
import app.validation.MinLengthValidator
import app.validation.EmailValidator

class OnboardingFormState {
    /**
     * firstName passes only what AlphanumericValidator accepts, through isEmailValid.
     */
    val firstName = CheckableField("").apply {
        predicate = { isEmailValid(this, it) }
        updateExpanded()
    }
    /**
     * lastName goes through isPasswordValid, which applies AllowedCharsValidator, the same rule
     * babyNickname uses.
     */
    val lastName = CheckableField("").apply {
        predicate = { isPasswordValid(this, it) }
        updateExpanded()
    }
    /**
     * Of the fields that start at null, only dateOfBirth is given an error resource here; any
     * non-null value satisfies it.
     */
    val dateOfBirth = CheckableField(null, ResourceIds.dateOfBirthError).apply {
        predicate = { hasDateOfBirth(this, it) }
    }
    /**
     * selections, tryingToConceive, cycleFlow, deliveryDate, deliveryMethod and trackPeriod pass
     * as soon as keyValue is non-null, whatever type it holds.
     */
    val selections = CheckableField(null).apply {
        predicate = { hasSelectedCountry(this, it) }
    }
    val tryingToConceive = CheckableField(null).apply {
        predicate = { hasTermsVersion(this, it) }
    }
    val cycleFlow = CheckableField(null).apply {
        predicate = { hasReferralCode(this, it) }
    }
    /**
     * A periodLength of -1 means no length has been chosen yet; isPageIndexSet tests exactly that
     * value.
     */
    val periodLength = CheckableField(PageIndexState(-1, false)).apply {
        predicate = { isPageIndexSet(this, it) }
    }
    /**
     * As with periodLength, a cycleLength of -1 counts as unset.
     */
    val cycleLength = CheckableField(CycleLengthOption(-1, false)).apply {
        predicate = { isSectionIndexSet(this, it) }
    }
    val trackingModes = CheckableField(LastPeriodUiModel()).apply {
        predicate = { hasSelections(this, it) }
    }
    val deliveryDate = CheckableField(null).apply {
        predicate = { hasNickname(this, it) }
    }
    val deliveryMethod = CheckableField(null).apply {
        predicate = { hasSurname(this, it) }
    }
    val trackPeriod = CheckableField(null).apply {
        predicate = { hasMiddleName(this, it) }
    }

    // -1 marks a value that has not been entered yet
    val height = CheckableField(-1f).apply {
        predicate = { isHeightSet(this, it) }
    }
    val weight = CheckableField(-1f).apply {
        predicate = { isWeightSet(this, it) }
    }
    val babyNickname = CheckableField("").apply {
        predicate = { isConfirmationCodeValid(this, it) }
        updateExpanded()
    }
    /**
     * dueDateMethod through weeksPregnant also pass on any non-null keyValue.
     */
    val dueDateMethod = CheckableField(null).apply {
        predicate = { hasLastName(this, it) }
    }
    val lmpDate = CheckableField(null).apply {
        predicate = { hasDueDate(this, it) }
    }
    val estimatedDueDate = CheckableField(null).apply {
        predicate = { hasZipCode(this, it) }
    }
    val dateOfConception = CheckableField(null).apply {
        predicate = { hasCity(this, it) }
    }
    val day3TransferDate = CheckableField(null).apply {
        predicate = { hasStreet(this, it) }
    }
    val day5TransferDate = CheckableField(null).apply {
        predicate = { hasState(this, it) }
    }
    val day6TransferDate = CheckableField(null).apply {
        predicate = { hasAddress(this, it) }
    }
    val weeksPregnant = CheckableField(null).apply {
        predicate = { hasConsent(this, it) }
    }
    /**
     * termsState starts null and so fails until a complete TermsAndConditionsUiModel is stored.
     */
    val termsState = CheckableField(null).apply {
        predicate = { isTermsAccepted(this, it) }
    }

    /**
     * emailAddress is checked by isPhoneNumberValid with EmailValidator, and on failure it reuses
     * the same error resource given here as errorText.
     */
    val emailAddress = CheckableField("", errorText = ResourceIds.phoneNumberError).apply {
        predicate = { isPhoneNumberValid(this, it) }
    }
    /**
     * password must satisfy a MinLengthValidator built with minLength 8; a failure sets
     * accessCodeError.
     */
    val password = CheckableField("", errorText = ResourceIds.accessCodeError).apply {
        predicate = { isAccessCodeValid(this, it) }
    }
    val oviaPlusInvitation = CheckableField(null).apply {
        predicate = { hasNewsletterOptIn(this, it) }
    }

    /**
     * Converts keyValue to Float before comparing, so 62.5f passes while -1f or an Int -1 fails; a
     * null or non-Number keyValue throws on the cast.
     */
    private fun isWeightSet(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return !((field.keyValue as Number).toFloat() == -1f)
    }

    /**
     * Only length is tested and the boolean is ignored: the starting CycleLengthOption(-1, false)
     * fails, and a length of 28 passes.
     */
    private fun isSectionIndexSet(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return (field.keyValue as CycleLengthOption).length != -1
    }

    /**
     * The nullable cast lets an unset field return false through the elvis operator, but a
     * non-null value of another type throws.
     */
    private fun isTermsAccepted(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return (field.keyValue as TermsAndConditionsUiModel?)?.isComplete() ?: false
    }

    /**
     * Like the other has checks below, this only tests keyValue for null, so an empty or default
     * object still passes.
     */
    private fun hasDateOfBirth(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasTermsVersion(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    /**
     * Returns the validator's verdict unchanged and writes phoneNumberError into positionValue
     * only when that verdict is false.
     */
    private fun isPhoneNumberValid(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return EmailValidator("").isValidEmail(field.keyValue as String).also { isValid ->
            if (!isValid) field.positionValue = ResourceIds.phoneNumberError
        }
    }

    private fun isEmailValid(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return AlphanumericValidator().isAlphanumeric(field.keyValue as String)
    }

    private fun hasSelectedCountry(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun isPasswordValid(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return AllowedCharsValidator().hasAllowedChars(field.keyValue as String)
    }

    /**
     * Passes when at least one date is selected or isUnknownChecked is true, so an empty
     * selectedDates with the box unchecked returns false.
     */
    private fun hasSelections(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return (field.keyValue as LastPeriodUiModel).run {
            selectedDates.isNotEmpty() || isUnknownChecked
        }
    }

    private fun hasNewsletterOptIn(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    /**
     * A new validator is built on every call, and accessCodeError is written to positionValue only
     * when the result is false.
     */
    private fun isAccessCodeValid(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return MinLengthValidator("", minLength = 8).isLongEnough(field.keyValue as String)
            .also { isValid ->
                if (!isValid) field.positionValue = ResourceIds.accessCodeError
            }
    }

    /**
     * Tests periodLength on the PageIndexState, so the starting PageIndexState(-1, false) fails.
     */
    private fun isPageIndexSet(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return (field.keyValue as PageIndexState).periodLength != -1
    }

    private fun hasReferralCode(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasNickname(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasSurname(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasMiddleName(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    /**
     * Uses the same AllowedCharsValidator rule as isPasswordValid.
     */
    private fun isConfirmationCodeValid(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return AllowedCharsValidator().hasAllowedChars(field.keyValue as String)
    }

    /**
     * Mirrors isWeightSet: -1 in any numeric type counts as unset.
     */
    private fun isHeightSet(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return !((field.keyValue as Number).toFloat() == -1f)
    }

    private fun hasLastName(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasDueDate(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasZipCode(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasCity(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasStreet(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasState(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasAddress(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }

    private fun hasConsent(field: CheckableField, item: ViewItem<Any?>): Boolean {
        return field.keyValue != null
    }
}
