package com.dordevan.profile.pregnancy

/**
 * The success data of the pregnancy profile screen: the form to show, or the end of the switch
 * to Ovia mode, after which the stored settings are fetched again.
 */
sealed interface PregnancyContent {
    data class Form(val formState: PregnancyFormState) : PregnancyContent

    data object Complete : PregnancyContent
}
