/*
 * Shows the form's error summary in the fragment's errors view when validation fails.
 */
package com.britezo.fertility.ui.fragments

import databinding.TrackingMyPregnancyBinding
import errors.ErrorSummary

private class ErrorSummaryShower(
    private val binding: TrackingMyPregnancyBinding,
    private val fragment: OnboardingFragment,
) : (Boolean) -> Unit {
    override fun invoke(isValid: Boolean) {
        with(binding.validatedForm.errorSummaryMessage) {
            // Nothing is shown for a valid form or for a null or blank message.
            if (!isValid && !isNullOrBlank()) {
                ErrorSummary.show(fragment.binding.errorsView, this)
            }
        }
    }
}
