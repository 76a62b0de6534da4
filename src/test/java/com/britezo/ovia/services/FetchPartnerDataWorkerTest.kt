/*
 * Runs FetchPartnerDataWorker directly against app's REST client and preferences and checks when
 * it marks the user as an enterprise user and when it asks to be retried.
 */
package com.britezo.ovia.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.workerParameters

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FetchPartnerDataWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)

    @After
    fun stop() = app.stop()

    private fun runWorker(): ListenableWorker.Result {
        // doWork runs inside runBlocking, with its collaborators passed straight into the
        // constructor.
        return runBlocking { FetchPartnerDataWorker(context, workerParameters(), app.rest, app.prefs).doWork() }
    }

    @Test
    fun aVerifiedSponsorMakesTheUserAnEnterpriseUser() {
        app.signUp()
        app.call("update", """{"data":{"227":5}}""")
        // Setting property 227 alone succeeds without making the user enterprise; only after the
        // latest_value call for 245 with verification does a second run set isUserEnt.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertFalse(app.prefs.isUserEnt)
        app.call("latest_value/245?do_verification=1")
        runWorker()
        assertTrue(app.prefs.isUserEnt)
    }

    @Test
    fun anUnreachableServerIsTriedAgainLater() {
        app.signUp()
        app.stop()
        // With app stopped, the worker returns retry rather than failure.
        assertEquals(ListenableWorker.Result.retry(), runWorker())
    }
}
