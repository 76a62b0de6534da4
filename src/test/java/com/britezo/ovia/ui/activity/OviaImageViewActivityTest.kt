/*
 * Checks that the image viewer, started through its start helper from a plain activity, shows a
 * PNG written to the cache directory at its decoded size. The intent the helper started is taken
 * from the screen's shadow, the viewer is built from that intent, and the first child of the
 * content frame is polled until it holds a drawable.
 */
package com.britezo.ovia.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class OviaImageViewActivityTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    @Test
    fun aPhotoFileIsShownFullScreen() {
        val file = File(app.cacheDir, "photo.png")
        // PNG is lossless and ignores the quality argument, so the decoded bitmap keeps its width
        // of 30.
        file.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Screens open the viewer from their activity.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        OviaImageViewActivity.start(screen, Uri.fromFile(file))
        val intent = shadowOf(screen).nextStartedActivity
        val activity = Robolectric.buildActivity(OviaImageViewActivity::class.java, intent).setup().get()
        // The cast fails the test if anything other than an image view is the content frame's
        // first child.
        val photo = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ImageView
        // The image loader decodes off the main thread.
        repeat(100) { if (photo.drawable == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        // The poll stops after 100 rounds of 50 ms, about five seconds; if no drawable came by
        // then, the null cast here fails before the width is compared, and the width 30 tells the
        // image apart from its height of 20.
        assertEquals(30, (photo.drawable as BitmapDrawable).bitmap.width)
    }
}
