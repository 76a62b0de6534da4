// Stand-in for the uCrop image cropper (com.yalantis.ucrop), written from the app's callers.
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Builds the intent that starts [UCropActivity] to crop the picture at a source URI into a
 * destination URI (the two may be the same), and reads the result back.
 */
class UCrop private constructor(source: Uri, destination: Uri) {
    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    /** The result is scaled down to fit within this size. */
    fun withMaxResultSize(width: Int, height: Int): UCrop = apply {
        extras.putInt(EXTRA_MAX_SIZE_X, width)
        extras.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    /** The crop frame keeps this width to height ratio. */
    fun withAspectRatio(x: Float, y: Float): UCrop = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x)
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.optionBundle) }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(extras)

    /** Colours and behaviour of the crop screen. */
    class Options {
        internal val optionBundle = Bundle()

        fun setToolbarColor(color: Int) = optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color)

        fun setStatusBarColor(color: Int) = optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color)

        fun setActiveControlsWidgetColor(color: Int) = optionBundle.putInt(EXTRA_UCROP_COLOR_CONTROLS_WIDGET_ACTIVE, color)

        /** The gestures allowed on the scale, rotate and aspect ratio tabs ([UCropActivity.SCALE], ...). */
        fun setAllowedGestures(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) =
            optionBundle.putIntArray(EXTRA_ALLOWED_GESTURES, intArrayOf(tabScale, tabRotate, tabAspectRatio))

        /** A free-style crop keeps the whole picture instead of a frame of fixed ratio. */
        fun setFreeStyleCropEnabled(enabled: Boolean) = optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled)
    }

    companion object {
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        internal const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        internal const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        internal const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        internal const val EXTRA_TOOL_BAR_COLOR = "com.yalantis.ucrop.ToolbarColor"
        internal const val EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor"
        internal const val EXTRA_UCROP_COLOR_CONTROLS_WIDGET_ACTIVE = "com.yalantis.ucrop.UcropColorControlsWidgetActive"
        internal const val EXTRA_ALLOWED_GESTURES = "com.yalantis.ucrop.AllowedGestures"
        internal const val EXTRA_FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop"

        @JvmStatic
        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        /** The URI the cropped picture was written to, from the result of [UCropActivity]. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
