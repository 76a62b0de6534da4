package com.dordevan.minuteclinic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevan.minuteclinic.screener.CovidScreenerFragment
import com.dordevan.minuteclinic.search.MinuteClinicSearchFragment
import com.britezo.ovia.ui.fragment.BaseFragment

/**
 * First screen of the clinic booking: tells what the flow does and starts it, with the pre-screen
 * questions when the remote config gives some, else with the clinic search.
 */
class MinuteClinicIntroFragment : BaseFragment() {

    override fun getScreenName(): String = "MinuteClinicIntroFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_minute_clinic_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.find_minute_clinic_cvs)
        view.findViewById<View>(R.id.get_started_button).setOnClickListener {
            val activity = activity as MinuteClinicActivity
            if (activity.dataSource.getCovidScreenerQuestions().isNotEmpty()) {
                activity.showFragment(CovidScreenerFragment(), "CovidScreenerFragment")
            } else {
                activity.showFragment(MinuteClinicSearchFragment(), "MinuteClinicSearchFragment")
            }
        }
    }
}
