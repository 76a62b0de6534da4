/*
 * Reads and saves log page data through a REST service and a log page manager. A save runs in a
 * fixed order: delete what the manager reports for the date, upload pending images so each
 * measurement gets its URL, then post the update. Only a successful post records the last log date
 * and marks the page as synced. Network calls sit behind open hooks that return already-completed
 * Deferreds, so subclasses can replace them.
 */
package com.britezo.ovia.ui.logpage

import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.model.logpage.LogPageDataUpdate
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.network.OviaRestService
import app.image.PhotoUploader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import measurements.DailyMeasurement
import measurements.LogPageManager
import org.json.JSONArray
import java.util.Calendar
import kotlin.coroutines.suspendCoroutine

open class LogPageDataSource(
    internal val restService: OviaRestService,
    private val logPageManager: LogPageManager,
    private val imageUploader: PhotoUploader,
    private val configuration: AppConfig
) {

    /**
     * The REST call finishes before the Deferred is built, so awaiting it returns at once.
     */
    protected open suspend fun userDataCall(customDate: String): Deferred<Any?> {
        return CompletableDeferred(restService.getLogPageDataCoroutine(customDate))
    }

    protected open suspend fun deleteCall(updatable: Updatable): Deferred<PropertiesStatus?> {
        return CompletableDeferred(restService.deleteDataCoroutine(updatable))
    }

    /**
     * Receives the update's data just before it is posted.
     */
    protected open fun handleUpdates(updatesArray: JSONArray) {
        // Hook for subclasses; does nothing by default
    }


    protected open suspend fun updateCall(update: LogPageDataUpdate): Deferred<PropertiesStatus?> {
        return CompletableDeferred(restService.updateDataCoroutine(update))
    }

    suspend fun getUserData(customDate: String): Any? {
        return userDataCall(customDate).await()
    }

    /**
     * A null updatable means there is nothing to delete, and a null server status is also treated
     * as success.
     */
    private suspend fun deleteData(datesArray: Calendar): PropertiesStatus {
        val updatable = logPageManager.deleteUpdate(datesArray)
        return if (updatable == null) {
            PropertiesStatus.createFakeSuccess()
        } else {
            val propertiesStatus = deleteCall(updatable).await()
            propertiesStatus ?: PropertiesStatus.createFakeSuccess()
        }
    }

    private suspend fun postLogPageData(datesArray: Calendar): PropertiesStatus {
        val update = logPageManager.postUpdate(datesArray)
        return if (update == null) {
            PropertiesStatus.createFakeSuccess()
        } else {
            handleUpdates(update.data)
            val propertiesStatus = updateCall(update).await()

            propertiesStatus ?: PropertiesStatus.createFakeSuccess()
        }
    }


    /**
     * A failed delete throws before any upload or post. An upload failure also propagates, so the
     * post is skipped.
     */
    suspend fun saveUserData(datesAddUpdateArray: Calendar): PropertiesStatus {
        val propertiesStatus = deleteData(datesAddUpdateArray)
        if (!propertiesStatus.isSuccess()) throw Exception("Data could not be deleted")
        uploadImages()
        val status = postLogPageData(datesAddUpdateArray)
        if (status.isSuccess()) {
            // Runs only after a successful post, so a failed save leaves the last log date and the
            // sync flag unchanged.
            configuration.setLastLogDate(datesAddUpdateArray)
            configuration.logPageSynced = true
        }
        return status
    }

    private suspend fun uploadImages() {
        val pendingImages: List<DailyMeasurement> = logPageManager.pendingImages

        // Every pending image is uploaded in turn.
        for (measurement in pendingImages) {
            // Uploads run one at a time. The first failure throws and stops the loop, and earlier
            // measurements keep the URLs already set.
            measurement.uploadedUrl = uploadImage(measurement.filePathToUpload)
        }
    }

    /**
     * Suspends until ImageUploadCallback resumes the continuation from onSuccess or onError.
     */
    private suspend fun uploadImage(filePathToUpload: String): String = suspendCoroutine { continuation ->

        imageUploader.uploadPhoto(filePathToUpload, ImageUploadCallback(continuation))
    }
}
