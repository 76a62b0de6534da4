package com.britezo.ovia.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogDataSearchTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    // What SearchLogDataFragment caches and lists for a log page's search row.
    @Test
    fun searchListsTheItemsOfTheAskedProperty() {
        val symptoms = runBlocking { app.rest.getLogDataSearchResponse(18) }!!
        assertEquals(18, symptoms.pid)
        assertEquals("Headaches" to 3, symptoms.resultsList.first { it.name == "Headaches" }.let { it.name to it.id })
    }
}
