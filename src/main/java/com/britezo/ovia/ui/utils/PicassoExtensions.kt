/*
 * Lets a Picasso load into an ImageView report its outcome through two plain Kotlin lambdas
 * instead of a Callback object.
 */
package com.britezo.ovia.ui.utils

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator

fun RequestCreator.into(
    target: ImageView,
    onSuccess: () -> Unit,
    onError: () -> Unit = {},
) {
    into(target, object : Callback {
        override fun onSuccess() = onSuccess.invoke()
        // The exception is discarded, so callers only learn that loading failed, not why.
        override fun onError(e: Exception) = onError.invoke()
    })
}
