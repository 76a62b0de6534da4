package com.britezo.ovia.application

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

/** The Australian deletion notice's dates as AuDeletionSettingsFragment saves and reads them (its config.pages). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuDeletionPagesTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun stop() = app.stop()

    @Test
    fun savedNoticeDatesComeBackInDateOrderWithWhetherEachWasShown() {
        app.prefs.savePages(mapOf("2027-03-01" to false, "2026-12-01" to true, "2027-01-15" to false))
        assertEquals(listOf("2026-12-01" to true, "2027-01-15" to false, "2027-03-01" to false), app.prefs.pages.toList())

        // Save writes the edited rows as a whole: a date typed over another replaces it.
        app.prefs.savePages(mapOf("2026-12-01" to true, "2027-02-01" to true))
        assertEquals(listOf("2026-12-01" to true, "2027-02-01" to true), app.prefs.pages.toList())
    }
}
