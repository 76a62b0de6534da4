/*
 * Hides or shows the hospital row, the third button, of the healthcare info screen. A background
 * request reads the latest value for "1171" and hides the row when the first data point's string
 * is an HTTP URL. bindToggles shows the row when wellness is enabled or no URL has been found.
 * Tapping the row or the provider entry logs an analytics event and opens the matching fragment by
 * name.
 */
package com.dordevan.pregnancy.ui.fragment

import app.analytics.Analytics
import android.os.Bundle
import android.view.View
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.UriUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext
import app.ui.ViewUtils

@AndroidEntryPoint
class HealthcareInfoFragment : HiltHealthcareInfoFragmentBase(), NetworkingDelegate {

    /**
     * Set only when the lookup returns a URL, so later calls to bindToggles keep the row hidden
     * unless wellness is enabled.
     */
    private var hospitalHidden = false
    @Inject
    lateinit var restService: OviaRestService
    /**
     * A SupervisorJob keeps one failed child from cancelling the job. The Main dispatcher lets the
     * request block change views directly.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun bindToggles() {
        super.bindToggles()
        ViewUtils.setVisibleOrGone(
            getBinding().thirdButton,
            isWellnessEnabled() || !hospitalHidden
        )
    }

    override fun openDoctorProvider() {
        Analytics.logEvent("PIProviderDirectoryTapped")
        BaseFragmentHolderActivity.launch(activity, "UserProviderFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding().thirdButton.setOnClickListener { onHospitalClicked() }
        runNetworkRequest {
            val response = restService.getLatestValueCoroutine("1171")
            if (response.isSuccessful) {
                // Reads only the first data point of the first result, and a null at any step
                // leaves the row as it was.
                val dataPoint = response.body()
                    ?.get(0)
                    ?.data
                    ?.get(0)
                    ?.stringValue
                if (UriUtils.isHttpUrl(dataPoint)) {
                    hospitalHidden = true
                    getBinding().thirdButton.visibility = View.GONE
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cancels pending lookups without cancelling the job itself, so a new view can run
        // requests again.
        job.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Failures are ignored and leave the row visible.
     */
    override fun onNetworkError(e: Exception) = Unit

    /**
     * The lookup runs in the background and shows no progress: the row only hides once a URL
     * is found.
     */
    override fun setLoading(enabled: Boolean) = Unit

    private fun onHospitalClicked() {
        Analytics.logEvent("PIHospitalTapped")
        BaseFragmentHolderActivity.launch(activity, "HospitalFragment")
    }
}
