/*
 * Wraps Picasso loads in callback objects. loadInto builds a CallbackTarget and stores it on the
 * PicassoTarget, and cancelRequest later reads that stored reference to cancel the same request.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File

class PicassoImageLoader {

    private fun createTarget(target: PicassoTarget): Target {
        val customTarget = CallbackTarget(target)
        // Stored on the caller's object so the Target stays strongly referenced, because Picasso
        // holds targets weakly, and so cancelRequest can find it.
        target.target = customTarget
        return customTarget
    }

    fun cancelRequest(target: PicassoTarget?) {
        val customTarget = target?.target
        if (customTarget != null) {
            Picasso.get().cancelRequest(customTarget)
        }
    }

    fun invalidateCache(file: File?) {
        if (file?.exists() == true)
            Picasso.get().invalidate(file)
    }

    fun loadInto(url: String?, target: PicassoTarget) {
        Picasso.get().load(url).into(createTarget(target))
    }

    internal class CallbackTarget(private val target: PicassoTarget) : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            target.onBitmapLoaded(bitmap)
        }

        /**
         * Failure is reported to the target through its onPrepareLoad.
         */
        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            target.onPrepareLoad()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }

    }
}
