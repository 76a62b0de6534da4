/*
 * Turns postal code checks from a PostalCodeValidator into search-button and error updates on
 * UiCallbacks. setPostalCodeValidator must run before any zip check.
 */
package app.provider

import app.analytics.Analytics
import app.validation.PostalCodeValidator

class NewProviderPresenter(private val view: UiCallbacks) {
    /**
     * Unset until setPostalCodeValidator runs; a zip check before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var postalCodeValidator: PostalCodeValidator

    fun onZipChanged(postalCode: String) {
        val isZipValid = postalCodeValidator.isValidPostalCode(postalCode)
        if (isZipValid) {
            view.onRetry()
        }
        // Valid input clears the error and enables search; invalid input only disables search and
        // shows no error.
        view.setLoading(isZipValid)
    }

    fun onSearchByName(name: String) {
        Analytics.logEvent("AddNewProviderSearchByNameTapped")
        view.showMessage(name)
    }

    fun setPostalCodeValidator(postalCodeValidator: PostalCodeValidator) {
        this.postalCodeValidator = postalCodeValidator
    }

    fun disableSearch() {
        view.setLoading(false)
    }

    /**
     * Returns true for invalid input after showing the validator's matched-country error resource.
     */
    fun hasZipError(zip: String): Boolean {
        return if (postalCodeValidator.isValidPostalCode(zip)) {
            view.onRetry()
            false
        } else {
            view.showErrorRes(postalCodeValidator.matchedCountry)
            true
        }
    }
}
