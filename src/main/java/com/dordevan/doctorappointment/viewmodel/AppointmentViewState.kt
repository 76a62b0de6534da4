/*
 * Declares the states the appointment view model publishes once its form is ready.
 */
package com.dordevan.doctorappointment.viewmodel

import com.dordevan.doctorappointment.data.model.AppointmentFormState
import com.britezo.ovia.viewmodel.ViewModelState

interface AppointmentViewState : ViewModelState {
    data class LoadingComplete(val model: AppointmentFormState) : AppointmentViewState
}
