package com.britezo.fertility.ui.activities

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appresources.ResourceIds
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.R
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.dordevan.welcome.ui.NewWelcomeActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.visibleTexts

/**
 * The app starts as the launcher starts it: the real application, its injection and the splash screen, whose
 * picture and visible texts are written to target/start/. This host has no Google Play services, so the splash's
 * security-provider check ends at its unsupported-device message instead of going on to the welcome screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsTheAppAndShowsWhereItLeads() {
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is FertilityApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.repository != null && splash.config != null)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val message = splash.supportFragmentManager.fragments.filterIsInstance<OviaAlertDialog>().single()
        val texts = show(splash) + visibleTexts(message.requireDialog().window!!.decorView)
        File("target/start/texts.txt").writeText(texts.joinToString("\n"))
        assertTrue(texts.toString(), splash.getString(R.string.unsupported_device_message) in texts)

        // Where the splash takes a new user once the check passes: the welcome screen offers an account or a log-in.
        // (One test: the application sets library singletons, such as Picasso's, once a process.)
        val welcome = Robolectric.buildActivity(NewWelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val offered = visibleTexts(welcome.window.decorView)
        assertTrue(offered.toString(), welcome.getString(ResourceIds.createAccount) in offered)
        assertTrue(offered.toString(), welcome.getString(ResourceIds.logIn) in offered)
    }

    /** Writes the activity's picture and its visible texts to target/start/ and returns the texts. */
    private fun show(activity: Activity): List<String> {
        val root = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val folder = File("target/start").apply { mkdirs() }
        File(folder, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = visibleTexts(root)
        File(folder, "texts.txt").writeText(texts.joinToString("\n"))
        return texts
    }
}
