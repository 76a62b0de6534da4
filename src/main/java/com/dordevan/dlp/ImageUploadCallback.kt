/*
 * Turns an image-upload callback into a coroutine result. On success, it resumes the continuation
 * with a URL built by appending the file path to a fixed image base address. On error, it resumes
 * with a generic exception.
 */
package com.dordevan.dlp

import com.britezo.ovia.data.utils.DisplayMessage
import app.image.UploadCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ImageUploadCallback(
    private val continuation: Continuation<String>
) : UploadCallback {
    override fun onSuccess(filePath: String) {
        continuation.resume("https://images.example/user_images/$filePath")
    }

    override fun onError(displayMessage: DisplayMessage) {
        continuation.resumeWithException(Exception("Image upload failure"))
    }
}
