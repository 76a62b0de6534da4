/*
 * Screen for picking appointment test types: it offers every type from Appointment, preselects the
 * types the view model's appointment builder already holds, and writes the chosen list back to
 * that builder before going back.
 */
package com.dordevan.doctorappointment.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel
import resources.R

class AppointmentTestsFragment : BaseSelectionFragment() {

    private val viewModel: AppointmentViewModel by activityViewModels()

    override fun getSelectionMode(): Int = 1
    override fun getAllItems(): List<TestType> = Appointment.allTestTypes()

    override fun onTypesSelected(checkedTypes: List<TestType>) {
        viewModel.createAppointmentBuilder().n(checkedTypes)
        // The view model is scoped to the activity, so the stored selection outlives this screen.
        requireActivity().onBackPressed()
    }

    override fun getScreenName(): String = "AppointmentTestsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.select_tests)
        view.findViewById<View>(R.id.root_view).setOnClickListener {
            onDoneClicked()
        }
    }
    /**
     * Falls back to an empty list, so nothing is preselected, when the builder holds no types.
     */
    override fun getSelectedItems(): List<TestType> {
        return viewModel.createAppointmentBuilder()
            .e()?.toMutableList() ?: mutableListOf()
    }

    companion object
}
