package com.dordevan.pregnancy.ui.fragment

import android.os.Bundle
import android.view.View

import app.analytics.Analytics
import com.britezo.ovia.R

class HospitalFragment : HiltHospitalFragmentBase() {
    override fun getScreenName(): String = "HospitalFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.hospital)
        // This screen reuses the doctor-provider form, so the row that only applies to a doctor (the
        // doctor's name, still filled from config and saved unchanged) is hidden.
        view.findViewById<View>(R.id.name_layout).visibility = View.GONE
    }

    /**
     * This only logs the save under a hospital-specific event name.
     */
    protected override fun onFormSaved() {
        Analytics.logEvent("HospitalFormSaved")
    }

    companion object
}
