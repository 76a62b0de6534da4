/*
 * Turns a callback-based photo upload into a coroutine result. On success the coroutine resumes
 * with the stored file path appended to a fixed base address. On error it resumes with an
 * exception.
 */
package com.britezo.ovia.ui.logpage

import app.image.UploadCallback
import com.britezo.ovia.data.utils.DisplayMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds a continuation that can be resumed only once, so exactly one of these callbacks may fire
 * per upload.
 */
class ImageUploadCallback(private val continuation: Continuation<String>) : UploadCallback {
    override fun onSuccess(filePath: String) {
        continuation.resume("https://uploads.example/user_images/" + filePath)
    }

    /**
     * The DisplayMessage is dropped, and the caller gets a generic exception.
     */
    override fun onError(displayMessage: DisplayMessage) {
        continuation.resumeWithException(Exception("Image upload failure"))
    }
}
