package com.britezo.ovia.ui.logpage

import com.britezo.ovia.data.utils.UploadError
import imageupload.ImageUploadListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes the suspended uploadImage call exactly once per upload.
 */
class ImageUploadCallback(private val continuation: Continuation<String>) : ImageUploadListener {
    override fun onUploadSuccess(filePath: String) {
        continuation.resume("https://uploads.example/user_images/" + filePath)
    }

    /**
     * The UploadError details are dropped, and the caller gets a generic exception.
     */
    override fun onUploadFailure(error: UploadError?) {
        continuation.resumeWithException(Exception("Image upload failure"))
    }
}
