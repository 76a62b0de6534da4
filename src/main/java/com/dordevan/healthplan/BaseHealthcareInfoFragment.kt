/*
 * Shows two buttons whose visibility follows two flags from the app configuration: one opens the
 * health plan screen and the other opens the doctor and provider screen. Both flags are read in
 * onCreate and applied in onViewCreated through bindToggles, and they are read and applied again
 * when status 22 arrives. The view binding exists only from onCreateView until onDestroyView, and
 * every view access goes through getBinding within that window.
 */
package com.dordevan.healthplan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.ViewUtils
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import app.healthplan.ui.HealthPlanBinding

open class BaseHealthcareInfoFragment : BaseOviaFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment holds no views after its
     * view is destroyed.
     */
    private var binding: HealthPlanBinding? = null
    private val configuration: AppPreferences

    private var planEnabled: Boolean = false
    private var wellnessEnabled: Boolean = false

    init {
        configuration = OviaApplication.getInstance().configuration
    }

    /**
     * The !! throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    protected fun getBinding(): HealthPlanBinding {
        return binding!!
    }

    fun isWellnessEnabled(): Boolean {
        return wellnessEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view exists, so the buttons only change once bindToggles runs in
        // onViewCreated.
        planEnabled = configuration.hasHealthProductVersion()
        wellnessEnabled = configuration.isCoachingStatusActive
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(ThemeRefs.healthcareInfoTitle)
        binding = HealthPlanBinding.inflate(
            inflater,
            container,
            false
        )
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // secondButton is shown only while planEnabled is true, and firstButton only while
        // wellnessEnabled is true.
        getBinding().secondButton.setOnClickListener { view: View? -> openHealthPlan() }
        getBinding().firstButton.setOnClickListener { view: View? -> openDoctorProvider() }
        bindToggles()
    }

    private fun openHealthPlan() {
        Analytics.logEvent("PIHealthPlanTapped")
        // Passes on the source that createIntent stored under "arg_source", or null when the
        // fragment has no arguments.
        val intent = HealthPlanFragment.createIntent(
            requireActivity(), configuration, arguments?.getString("arg_source")
        )
        startActivity(intent)
    }

    open fun openDoctorProvider() {
        startActivity(
            BaseFragmentHolderActivity.createIntent(activity, "DoctorProviderFragment")
        )
    }

    override fun getScreenName(): String {
        return "HealthcareInfoFragment"
    }

    override fun onStatusReceived(status: Int, data: Intent) {
        super.onStatusReceived(status, data)
        // Only status 22 re-reads both flags, so the buttons can appear or disappear while the
        // screen is open.
        if (status == 22) {
            planEnabled = configuration.hasHealthProductVersion()
            wellnessEnabled = configuration.isCoachingStatusActive
            bindToggles()
        }
    }

    protected open fun bindToggles() {
        ViewUtils.setVisibleOrGone(getBinding().secondButton, planEnabled)
        ViewUtils.setVisibleOrGone(getBinding().firstButton, wellnessEnabled)
    }

    companion object {
        /**
         * The source is stored under "arg_source", the same key openHealthPlan reads back when it
         * builds the health plan intent.
         */
        fun createIntent(context: Context, source: String): Intent {
            val args = Bundle()
            args.putString("arg_source", source)
            return BaseFragmentHolderActivity.createIntentWithArguments(
                context,
                "HealthcareInfoFragment",
                args
            )
        }
    }
}
