package com.britezo.ovia.ui.activity.licenses

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.tapText
import testsupport.visibleTexts

/** The licences screen (Settings' Licenses row) lists the libraries the build uses after the Apache notice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LicensesActivityTest {
    @Test
    fun theBuildsLibrariesAreListed() {
        val screen = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val texts = visibleTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Open source licenses", "Apache license",
            "androidx.activity:activity", "androidx.activity:activity-compose")))
    }

    @Test
    fun aLibrarysPageShowsItsLicenceAndBackShowsTheListAgain() {
        val screen = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        tapText(screen.window.decorView, "Apache license")
        looper.idleFor(Duration.ofSeconds(1))
        val page = visibleTexts(screen.window.decorView)
        assertTrue(page.toString(), page.contains("http://www.apache.org/licenses/LICENSE-2.0") && "androidx.activity:activity" !in page)
        screen.onBackPressedDispatcher.onBackPressed()
        looper.idleFor(Duration.ofSeconds(1))
        tapText(screen.window.decorView, "androidx.activity:activity-compose")
        looper.idleFor(Duration.ofSeconds(1))
        val second = visibleTexts(screen.window.decorView)
        assertTrue(second.toString(), second.containsAll(listOf("The Apache Software License, Version 2.0",
            "http://www.apache.org/licenses/LICENSE-2.0.txt")))
    }
}
