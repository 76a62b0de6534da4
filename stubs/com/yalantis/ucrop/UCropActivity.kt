// Stand-in for the uCrop image cropper (com.yalantis.ucrop), written from the app's callers.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows the picture with Cancel and OK. OK crops the centre of the picture to the aspect ratio (the
 * whole picture for a free-style crop or no ratio), scales it down to the maximum size, writes it as
 * JPEG to the destination and returns RESULT_OK with [UCrop.getOutput]. The picture cannot be moved
 * or zoomed here, so the allowed gestures are not used.
 */
class UCropActivity : Activity() {
    private lateinit var source: Uri
    private lateinit var destination: Uri

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        // Missing URIs end with RESULT_CANCELED in this stub, while uCrop reports RESULT_ERROR
        // with the error in the result.
        if (input == null || output == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        source = input
        destination = output
        if (intent.hasExtra(UCrop.EXTRA_STATUS_BAR_COLOR)) {
            window.statusBarColor = intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, Color.BLACK)
        }
        setContentView(buildLayout())
    }

    private fun buildLayout(): LinearLayout {
        val controlsColor = intent.getIntExtra(UCrop.EXTRA_UCROP_COLOR_CONTROLS_WIDGET_ACTIVE, Color.WHITE)
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOL_BAR_COLOR, Color.DKGRAY))
            addView(Button(this@UCropActivity).apply {
                setText(android.R.string.cancel)
                setOnClickListener {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            })
            addView(Button(this@UCropActivity).apply {
                setText(android.R.string.ok)
                setTextColor(controlsColor)
                setOnClickListener { cropAndFinish() }
            })
        }
        val picture = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            setImageURI(source)
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(picture, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun cropAndFinish() {
        val cropped = try {
            crop()
        } catch (e: Exception) {
            null
        }
        // A failed decode or write also gives RESULT_CANCELED here, unlike uCrop, which returns
        // RESULT_ERROR readable with UCrop.getError.
        if (cropped == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // Only the output URI is returned here; uCrop also puts the crop's aspect ratio, size
            // and offsets in the result.
            setResult(Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination))
        }
        finish()
    }

    private fun crop(): Uri? {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        val freeStyle = intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE_CROP, false)
        var width = bitmap.width
        var height = bitmap.height
        if (!freeStyle && ratioX > 0f && ratioY > 0f) {
            if (width / ratioX > height / ratioY) {
                width = (height * ratioX / ratioY).roundToInt()
            } else {
                height = (width * ratioY / ratioX).roundToInt()
            }
        }
        var result = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            val scale = min(maxX.toFloat() / width, maxY.toFloat() / height)
            result = Bitmap.createScaledBitmap(result, (width * scale).roundToInt(), (height * scale).roundToInt(), true)
        }
        contentResolver.openOutputStream(destination, "wt")?.use { result.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            ?: return null
        return destination
    }

    /**
     * Only SCALE and ALL exist in this stub; uCrop also defines NONE and ROTATE.
     */
    companion object {
        const val SCALE = 1
        const val ALL = 3
    }
}
