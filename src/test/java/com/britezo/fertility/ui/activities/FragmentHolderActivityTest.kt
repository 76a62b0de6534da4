package com.britezo.fertility.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.fragments.BabySizeThemeFragment
import com.britezo.fertility.ui.fragments.FertilityDeleteAccountFragment
import com.britezo.fertility.ui.fragments.ReportPregnancyFragment
import com.britezo.fertility.ui.fragments.ResetAccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.runTasks
import testsupport.Windows
import testsupport.visibleTexts

/** The secondary-screen shell as the app's component injects it: a tag (and arguments) in, that screen hosted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class FragmentHolderActivityTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    /**
     * Both extras are always put on the intent; a null args bundle is passed through as a null
     * "arguments" extra.
     */
    private fun open(tag: String, args: Bundle? = null) = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))
        .setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun eachTagOpensItsScreenWithTheLaunchArguments() {
        // Keys are the tags sent in the intent, and values are the fragment classes expected. Two
        // tags differ from their class names: "DeleteAccountFragment" maps to
        // FertilityDeleteAccountFragment and "AppThemeFragment" maps to BabySizeThemeFragment.
        val screens = mapOf("ReportPregnancyFragment" to ReportPregnancyFragment::class.java,
            "ResetAccountFragment" to ResetAccountFragment::class.java,
            "DeleteAccountFragment" to FertilityDeleteAccountFragment::class.java,
            "AppThemeFragment" to BabySizeThemeFragment::class.java)
        val args = Bundle().apply { putString("source", "more") }
        for ((tag, screen) in screens) {
            val holder = open(tag, args)
            // The fragment is looked up by the same tag it was launched with, so this also checks
            // that the holder adds it under that tag.
            val fragment = holder.supportFragmentManager.findFragmentByTag(tag)!!
            assertEquals(screen, fragment.javaClass)
            assertEquals("more", fragment.requireArguments().getString("source"))
            // The tag is the assertion message, so a screen that shows no text is named in the
            // failure.
            assertTrue(tag, visibleTexts(holder.window.decorView).isNotEmpty())
        }
        // A tag with no matching screen must make the launch throw rather than open an empty
        // holder.
        assertThrows(RuntimeException::class.java) { open("NoSuchFragment") }
    }

    @Test
    fun cancellingThePregnancyDetailsKeepsTheYesAnswer() {
        val holder = open("ReportPregnancyFragment")
        Windows.tap("Yes, I am pregnant")
        runTasks()
        Windows.tap("Cancel")
        // The predicate lets the wait stop early if the holder does finish, so the next line
        // catches a cancel that closed the screen.
        runTasks(100) { holder.isFinishing }
        assertFalse(holder.isFinishing)
        assertTrue(Windows.texts().toString(), "Did you conceive?" in Windows.texts())
        val stored = app.call("latest_value/44")
        assertFalse(stored, stored.contains("\"value\":0"))
    }
}
