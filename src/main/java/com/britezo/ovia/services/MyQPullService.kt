/*
 * Background intent service that syncs MyQ data and reports the result by a local broadcast.
 * onHandleIntent either skips the fetch when the repository says no sync is due, or fetches
 * request "1021" synchronously through the REST service and saves the body into the data
 * repository. Status 22 carries the stored question count. onCreate must fill the repository,
 * configuration and REST fields before any intent is handled.
 */
package com.britezo.ovia.services

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BaseIntentService
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.application.DataRepository
import com.britezo.ovia.data.utils.DataUtils
import com.britezo.ovia.network.OviaRestService
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class MyQPullService : BaseIntentService("javaClass") {

    lateinit var mConfiguration: AppConfig
    lateinit var mDataRepository: DataRepository
    lateinit var mRestService: OviaRestService

    override fun onCreate() {
        // Fills the fields onHandleIntent reads, from the application, before any intent is handled.
        mConfiguration = AppConfig(applicationContext, BaseApplication.getInstance().settings)
        mDataRepository = FertilityApplication.getInstance().dataRepository
        mRestService = BaseApplication.getInstance().restService
        super.onCreate()
    }

    /**
     * The -1 defaults mark the count or the response code as absent; for example, an IOException
     * sends status 50 with both left at -1.
     */
    private fun sendSyncBroadcast(status: Int, count: Int = -1, responseCode: Int = -1) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.britezo.ovia.services.myq_synced").apply {
            putExtra("com.britezo.ovia.services.questions.myq_response_code", responseCode)
            putExtra("com.britezo.ovia.services.myq_status", status)
            putExtra("com.britezo.ovia.services.questions.count", count)
        })
    }

    override fun onHandleIntent(intent: Intent?) {
        // No sync is due, so it reports status 22 with the current count and no response code.
        if (!mDataRepository.shouldSyncMyQ()) {
            sendSyncBroadcast(22, mDataRepository.getQuestionCount())
            return
        }

        try {
            val response: Response<ResponseBody> = mRestService.getDataJsonSync(
                "1021",
                DataUtils.getRequestParams()
            )

            val responseBody = response.body()
            // string() reads the whole body; a null body gives null data, which falls into the
            // failure branch.
            val data = responseBody?.string()

            if (response.isSuccessful && !data.isNullOrEmpty()) {
                mDataRepository.saveMyQData(data, mConfiguration)
                sendSyncBroadcast(22, mDataRepository.getQuestionCount(), response.code())
            } else {
                // Status 50 reports a failed or empty response
                sendSyncBroadcast(50, responseCode = response.code())
            }
        } catch (e: IOException) {
            sendSyncBroadcast(50)
        }
    }
}
