/*
 * Fills in and checks a postal code for a form that adds a new provider, driving a view interface.
 * The device's last known location is reverse-geocoded into a postal code, either at once when
 * location use is already allowed or after the view reports that permission was granted. A postal
 * code validator, which must be set first, decides whether submit is enabled and which error the
 * view shows.
 */
package com.britezo.providerdirectory.presentation.newprovider

import app.validation.PostalCodeValidator
import android.location.Address
import android.location.Geocoder
import android.location.Location
import app.analytics.Analytics
import com.google.android.gms.location.FusedLocationProviderClient
import java.io.IOException
import timber.log.Timber

internal class NewProviderPresenter(
    private val view: NewProviderView,
    private val locationClient: FusedLocationProviderClient,
    private val geocoder: Geocoder
) {

    private var useLocation = false

    /**
     * Must be set through setPostalCodeValidator before validatePostalCode or isValidPostalCode
     * runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var postalCodeValidator: PostalCodeValidator

    private fun requestPostalCode() {

        locationClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                try {
                    // Asks for up to five candidate addresses, since the loop below skips any
                    // address without a postal code.
                    val addressList: List<Address>? = geocoder.getFromLocation(
                        location.latitude, location.longitude, 5
                    )
                    if (!addressList.isNullOrEmpty()) {

                        // Use the first address that has a postal code
                        for (address in addressList) {
                            if (!address.postalCode.isNullOrEmpty()) {
                                view.setPostalCode(address.postalCode)
                                break
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Geocoding failures are only logged, so the postal code field stays
                    // unchanged.
                    Timber.d(e)
                }

            }

        }
    }

    fun onLocationPermissionChanged(granted: Boolean) {
        if (granted) {
            requestPostalCode()
        }
    }

    fun validatePostalCode(postalCode: String?) {
        val enableButton = postalCodeValidator.validate(postalCode)
        // An invalid code leaves any error already shown in place and only disables submit.
        if (enableButton) view.clearError()
        view.setSubmitEnabled(enableButton)
    }

    fun onSearchByName(postalCode: String?) {
        Analytics.logEvent("AddNewProviderSearchByNameTapped")
        view.navigateToSearch(postalCode)
    }

    fun setUseLocation(useLocation: Boolean) {
        this.useLocation = useLocation
    }

    fun setPostalCodeValidator(postalCodeValidator: PostalCodeValidator) {
        this.postalCodeValidator = postalCodeValidator
    }

    fun onLocationRequested() {
        // Submit stays disabled until validatePostalCode accepts a code.
        view.setSubmitEnabled(false)
        if (useLocation) requestPostalCode()
        else view.requestLocationPermission()
    }

    fun isValidPostalCode(postalCode: String?): Boolean {
        val isInvalid = if (postalCodeValidator.validate(postalCode)) {
            view.clearError()
            false
        } else {
            view.showError(postalCodeValidator.errorMessage())
            true
        }
        return isInvalid
    }
}
