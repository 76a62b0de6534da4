/*
 * Shows one image full screen in a zoomable PhotoView built in code, taken either from a URI extra
 * or from raw bytes in the intent. The window is laid out edge to edge with transparent dark bars.
 * A window-insets listener keeps the image's tap handler matched to whether the system bars are
 * visible, so each tap flips them. A URI is loaded asynchronously through Coil's image loader,
 * while bytes are decoded on the spot.
 */
package com.britezo.ovia.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import coil.imageLoader
import coil.request.ImageRequest
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

class OviaImageViewActivity : BaseActivity() {
    private lateinit var imageView: PhotoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        imageView = PhotoView(this)
        imageView.setBackgroundColor(
            resources.getColor(android.R.color.background_dark)
        )

        val windowInsetsController = WindowCompat.getInsetsController(
            window,
            window.decorView
        )
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Insets are dispatched again when the bars are shown or hidden, so the listener re-binds
        // the click handler each time: visible bars get a hide action, hidden bars a show action.
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView
        ) { v, windowInsets ->
            val visible = windowInsets.isVisible(WindowInsetsCompat.Type.statusBars()) ||
                windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
            // Tapping the image toggles the system bars
            if (visible) {
                imageView.setOnClickListener {
                    hideSystemBars(windowInsetsController, it)
                }
            } else {
                imageView.setOnClickListener {
                    showSystemBars(windowInsetsController, it)
                }
            }
            // Passing the insets on keeps the default handling for the decor view instead of
            // consuming them here.
            ViewCompat.onApplyWindowInsets(v, windowInsets)
        }
        setContentView(imageView)
        if (intent.hasExtra("image_uri")) {
            val uri = intent.getParcelableExtra<Uri>("image_uri")!!
            // Network URLs go to Coil as the Uri itself; any other URI is read as a local file
            // from its path, so a non-network URI is expected to carry a file path.
            val data = if (URLUtil.isNetworkUrl(uri.toString())) {
                uri
            } else {
                File(uri.path!!)
            }
            imageView.context.imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(data)
                    .target(imageView)
                    .build()
            )
            // A URI takes precedence: when both extras are present the bytes are ignored.
            return
        }
        if (intent.hasExtra("image_bytes")) {
            val bytes = intent.getByteArrayExtra("image_bytes")!!
            // decodeByteArray returns null for data it cannot decode, which leaves the view with
            // no bitmap.
            val bitmap = BitmapFactory.decodeByteArray(
                bytes, 0, bytes.size
            )
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setImageBitmap(bitmap)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, uri: Uri?) {
            // A null URI starts nothing; start only ever sets the URI extra, so the byte path
            // needs callers that build their own intent.
            uri ?: return
            context.startActivity(
                Intent(context, OviaImageViewActivity::class.java).putExtra("image_uri", uri)
            )
        }

        private fun showSystemBars(
            controller: WindowInsetsControllerCompat,
            view: View
        ) {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }

        private fun hideSystemBars(
            controller: WindowInsetsControllerCompat,
            view: View
        ) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
