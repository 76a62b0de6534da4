package com.dordevan.pregnancy.ui.fragment

import android.os.Bundle
import android.view.View

import app.analytics.Analytics
import resources.IdRes

class HospitalFragment : HiltDoctorProviderFragmentBase() {
    override fun getScreenName(): String = "HospitalFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(IdRes.hospital)
        // This screen reuses the doctor-provider form, so the rows that only apply to a doctor are
        // hidden.
        requireBinding().doctorNameRow.visibility = View.GONE
        requireBinding().doctorTitleRow.visibility = View.GONE
        requireBinding().doctorSpecialtyRow.visibility = View.GONE
    }

    /**
     * This only logs the save under a hospital-specific event name.
     */
    protected override fun onFormSaved() {
        Analytics.logEvent("HospitalFormSaved")
    }

    companion object
}
