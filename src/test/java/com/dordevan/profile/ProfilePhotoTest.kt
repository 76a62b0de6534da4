package com.dordevan.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import coil.imageLoader
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts

/** The profile screen (the holder's "ProfileFragment") changes the photo: picked, uploaded to the storage stand-in, shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class ProfilePhotoTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        System.setProperty("server.url", url)
        // A log-in as the app makes it, which stores the account's token and user code.
        logIn()
        context.settings.accessToken = prefs.accessToken
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    }

    /** A picture of [width] x [height] as a phone's gallery holds it. */
    private fun picture(width: Int, height: Int) = File(context.cacheDir, "picked_$width.png").apply {
        writeBytes(ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            .apply { setRGB(3, 4, 0xff8800) }, "png", it) }.toByteArray())
    }

    /** Taps the photo ([label]), picks "Close" (the second row: from the phone) and answers the picker with [picked]. */
    private fun choose(screen: Activity, label: String, picked: File?) {
        idleUntil { runCatching { tapText(screen.window.decorView, label) }.isSuccess }
        val menu = generateSequence(listOf(ShadowDialog.getLatestDialog().window!!.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null }
        }.flatten().filterIsInstance<ListView>().first()
        menu.performItemClick(menu.getChildAt(1), 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, if (picked == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            picked?.let { Intent().setData(Uri.fromFile(it)) })
    }

    /** The avatar link (212) the stand-in holds. */
    private fun avatar() = JSONObject(app.call("latest_value/212")).optJSONArray("212")
        ?.let { it.optJSONObject(it.length() - 1)?.optString("value") }.orEmpty()

    /** The picture's bytes served at [link], once the screen has loaded it into the image loader (it shows). */
    private fun shown(link: String): ByteArray {
        idleUntil { context.imageLoader.memoryCache?.keys?.any { it.key == link } == true }
        assertTrue(link, context.imageLoader.memoryCache?.keys?.any { it.key == link } == true)
        return app.http.newCall(Request.Builder().url(link).build()).execute().body!!.bytes()
    }

    @Test
    fun aPickedPhotoIsUploadedAndShownAndAnotherReplacesIt() {
        // Frames come as the clock moves (the upload's progress bar runs endlessly).
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", "ProfileFragment")).setup().get()

        // The picker closed without a picture: nothing is sent.
        choose(screen, "Add photo", null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", avatar())

        val first = picture(60, 40)
        choose(screen, "Add photo", first)
        idleUntil { avatar().isNotEmpty() }
        val link = avatar()
        assertTrue(link, link.startsWith(app.url + "user_images/U0001001/") && link.endsWith("_60_40.png"))
        assertArrayEquals(first.readBytes(), shown(link))

        val second = picture(50, 50)
        choose(screen, "Change photo", second)
        idleUntil { avatar() != link }
        assertTrue(avatar(), avatar().endsWith("_50_50.png"))
        assertArrayEquals(second.readBytes(), shown(avatar()))
        assertEquals(avatar(), context.settings.userAvatar)

        // The phone loses its connection to the server: the next photo cannot be sent, and the screen says so.
        app.stop()
        choose(screen, "Change photo", picture(40, 40))
        idleUntil { "Your photo could not be uploaded." in visibleTexts(screen.window.decorView) }
        assertTrue(visibleTexts(screen.window.decorView).toString(),
            "Your photo could not be uploaded." in visibleTexts(screen.window.decorView))
    }
}
