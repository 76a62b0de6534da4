package com.dordevan.minuteclinic

/**
 * The screens MinuteClinicPresenter moves the booking flow to.
 */
interface MinuteClinicView {
    fun showPatientDetails()

    fun showPickATime()

    fun showError(titleResId: Int, errorResId: Int)

    fun showConfirmation(holdPlaceInLine: Boolean, confirmationCode: String, appointmentTime: String?)
}
