/*
 * Fragment that, once its view exists, fetches the latest value for one key and hides the phone
 * and state layouts when that value's first entry is an HTTP URL. Coroutines run on the main
 * dispatcher under a SupervisorJob, so one failed child does not cancel its siblings.
 * onNetworkError shows an error dialog, logs the exception and reports it.
 */
package com.britezo.fertility.ui.fragments

import android.os.Bundle
import android.view.View
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.utils.error.ErrorUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import timber.log.Timber

class DoctorProviderFragment : HiltDoctorProviderFragment(), NetworkingDelegate {
    private val job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onDestroyView() {
        // cancelChildren keeps the job active so a recreated view can launch again, and runs
        // before super so no request touches binding after teardown.
        job.cancelChildren()
        super.onDestroyView()
    }

    override fun onNetworkError(e: Exception) {
        ErrorUtils.showErrorDialog(context, childFragmentManager)
        Timber.d(e)
        CrashReporter.report(e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runNetworkRequest {
            val response = restService.getLatestValueCoroutine("1171")
            val body = response.body()
            val data = body?.get(0)?.data
            // Needs success, non-null data and at least one entry; only entry 0 is checked,
            // otherwise visibility is unchanged.
            if (response.isSuccessful && data != null && data.size > 0) {
                if (UriUtils.isHttpUrl(data[0].stringValue)) {
                    binding.phoneLayout.visibility = View.GONE
                    binding.stateLayout.visibility = View.GONE
                }
            }
        }
    }
}
