/*
 * Names the string resources of the health-plan enrollment screens. Each value is an Int resource
 * id, not text, and becomes text only through stringResource or a Context. renderInfoCardsText,
 * for example, resolves infoCardsButtonLabel this way. Most form fields have a description paired
 * with an error message.
 */
package com.dordevan.healthplan

/**
 * Strings of the health-plan enrollment screens, by name.
 */
object HealthPlanStrings {
    /**
     * These three make up the congratulations screen: title, message and footer.
     */
    val congratulationsTitle = R.string.health_plan_congratulations_title
    val congratulationsMessage = R.string.health_plan_congratulations_message
    val congratulationsFooter = R.string.health_plan_congratulations_footer
    /**
     * Each of the fields from date of birth to first name has a description id and an error id.
     */
    val dateOfBirthDescription = R.string.health_plan_date_of_birth_description
    val dateOfBirthError = R.string.health_plan_date_of_birth_error
    val employerDescription = R.string.health_plan_employer_description
    val employerError = R.string.health_plan_employer_error
    val employmentTypeDescription = R.string.health_plan_employment_type_description
    val employmentTypeError = R.string.health_plan_employment_type_error
    val enrollmentCodeDescription = R.string.health_plan_enrollment_code_description
    val enrollmentCodeError = R.string.health_plan_enrollment_code_error
    val firstNameDescription = R.string.health_plan_first_name_description
    val firstNameError = R.string.health_plan_first_name_error
    /**
     * This is the underlined link label that renderInfoCardsText shows.
     */
    val infoCardsButtonLabel = R.string.health_plan_info_cards_button
    /**
     * Insurance has an error id but no matching description id.
     */
    val insuranceError = R.string.health_plan_insurance_error
    /**
     * There is one title and body for each of the four carousel pages, matching the four pictures
     * in HealthPlanImages.
     */
    val landingCarouselFirstTitle = R.string.health_plan_carousel_first_title
    val landingCarouselFirstBody = R.string.health_plan_carousel_first_body
    val landingCarouselSecondTitle = R.string.health_plan_carousel_second_title
    val landingCarouselSecondBody = R.string.health_plan_carousel_second_body
    val landingCarouselThirdTitle = R.string.health_plan_carousel_third_title
    val landingCarouselThirdBody = R.string.health_plan_carousel_third_body
    val landingCarouselFourthTitle = R.string.health_plan_carousel_fourth_title
    val landingCarouselFourthBody = R.string.health_plan_carousel_fourth_body
    val lastNameDescription = R.string.health_plan_last_name_description
    val lastNameError = R.string.health_plan_last_name_error
    /**
     * Organization has a description but no error id.
     */
    val organizationDescription = R.string.health_plan_organization_description
    val pinDescription = R.string.health_plan_pin_description
    val pinError = R.string.health_plan_pin_error
    val postalCodeDescription = R.string.health_plan_postal_code_description
    val postalCodeError = R.string.health_plan_postal_code_error
    val sharingTypeDescription = R.string.health_plan_sharing_type_description
    val sharingTypeError = R.string.health_plan_sharing_type_error
    val stateDescription = R.string.health_plan_state_description
    val stateError = R.string.health_plan_state_error
    val termsDescription = R.string.health_plan_terms_description
    val termsError = R.string.health_plan_terms_error
    /**
     * The verification-failed screen's text runs in this order: title, intro, three items, message
     * and button label.
     */
    val verificationFailedTitle = R.string.health_plan_verification_failed_title
    val verificationFailedIntro = R.string.health_plan_verification_failed_intro
    val verificationFailedFirstItem = R.string.health_plan_verification_failed_first_item
    val verificationFailedSecondItem = R.string.health_plan_verification_failed_second_item
    val verificationFailedThirdItem = R.string.health_plan_verification_failed_third_item
    val verificationFailedMessage = R.string.health_plan_verification_failed_message
    val verificationFailedButton = R.string.health_plan_verification_failed_button
    /**
     * The "what's this" group is a title, a heading, a message and two paragraphs.
     */
    val whatsThisTitle = R.string.health_plan_whats_this_title
    val whatsThisHeading = R.string.health_plan_whats_this_heading
    val whatsThisMessage = R.string.health_plan_whats_this_message
    val whatsThisFirstParagraph = R.string.health_plan_whats_this_first_paragraph
    val whatsThisSecondParagraph = R.string.health_plan_whats_this_second_paragraph
}
