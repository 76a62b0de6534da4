package com.britezo.ovia.ui.activity.licenses

import android.os.Looper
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

/** The licences screen (Settings' Licenses row) lists the libraries the build uses, each with its licence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LicensesActivityTest {
    @Test
    fun theLibrariesAreListedAndOneOpensItsLicence() {
        val screen = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = visibleTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Open source licenses", "Apache license",
            "androidx.activity:activity", "androidx.activity:activity-compose")))

        tapText(screen.window.decorView, "androidx.activity:activity-compose")
        shadowOf(Looper.getMainLooper()).idle()
        val licence = visibleTexts(screen.window.decorView)
        assertTrue(licence.toString(), licence.any { it.contains("Apache") && it.contains("2.0") })
    }
}
