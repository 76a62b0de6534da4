package com.britezo.fertility.ui.activities

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.R
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    private fun visibleTexts(view: View): List<String> = when {
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString()).filter { view.isShown && it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
