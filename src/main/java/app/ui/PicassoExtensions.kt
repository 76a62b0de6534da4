/*
 * Wraps Picasso's Callback in two lambdas for loading into an ImageView; failures are ignored
 * unless onError is given, and the exception is dropped.
 */
package app.ui

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator

fun RequestCreator.loadImage(target: ImageView, onSuccess: () -> Unit, onError: () -> Unit = { /* Do Nothing */ }) {
    this.into(target, object : Callback {
        override fun onSuccess() {
            onSuccess.invoke()
        }

        override fun onError(e: Exception) {
            onError.invoke()
        }
    })
}
