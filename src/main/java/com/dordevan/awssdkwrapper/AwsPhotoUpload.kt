package com.dordevan.awssdkwrapper

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import app.listeners.IndexListener
import app.listeners.LazyValue
import java.io.File
import java.util.LinkedList

class AwsPhotoUpload private constructor(context: Context) {
    private val utility = AwsUtility.getValue(context)
    /**
     * Observers are kept in upload order until cancelPendingUploads drains the list, including
     * ones that already finished.
     */
    private val pendingUploads = LinkedList<TransferObserver>()

    fun cancelPendingUploads() {
        while (pendingUploads.isNotEmpty()) {
            val observer = pendingUploads.remove()
            // The caller gave the upload up, so its listener is dropped and no failure is reported for the cancel.
            observer.cleanTransferListener()
            // A completed transfer is only dropped from the list; every other state, failed ones
            // included, is cancelled by its id.
            if (observer.state !== TransferState.COMPLETED) {
                utility.transferUtility.cancel(observer.id)
            }
        }
    }

    fun uploadFile(key: String, file: File, onSuccess: () -> Unit, onFailure: (error: Any?) -> Unit) {
        val observer = utility.upload("ExampleApp/user_images", file, key, UploadListener(onSuccess, onFailure))
        pendingUploads.add(observer)
    }

    private class UploadListener(
        private val onSuccess: () -> Unit,
        private val onFailure: (error: Any?) -> Unit
    ) : IndexListener {
        /**
         * Runs when TransferLogger sees COMPLETED; the value is the transfer id and is ignored.
         */
        override fun onIndexChanged(value: Int) = onSuccess()

        /**
         * Runs when TransferLogger sees FAILED (or CANCELED); no exception comes with it, so the error is null.
         */
        override fun onIndexSelected(index: Int) = onFailure(null)
    }

    companion object : LazyValue<AwsPhotoUpload, Context>(::AwsPhotoUpload) {
        @JvmStatic
        fun get(arg: Context): AwsPhotoUpload = super.getValue(arg)
    }
}
