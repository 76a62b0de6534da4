/*
 * Checks the log-data search for property 18 against app, first by calling its REST method
 * directly and then through SearchLogDataFragment hosted in FragmentHolderActivity. The fragment
 * test runs under OviaTestApp, so it hands that application the session, token and server address
 * it needs, opens the fragment twice, and compares how many rows its result list shows each time.
 */
package com.britezo.ovia.network

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources.ViewIds
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.logpage.SearchLogDataFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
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
        // The response carries the asked property id, and its results include Headaches with id 3.
        val symptoms = runBlocking { app.rest.getLogDataSearchResponse(18) }!!
        assertEquals(18, symptoms.pid)
        assertEquals("Headaches" to 3, symptoms.resultsList.first { it.name == "Headaches" }.let { it.name to it.id })
    }

    // The second search of a row is answered from the cache, and lists what the first one listed.
    @Test
    @Config(application = OviaTestApp::class)
    fun aSearchAnsweredFromTheCacheListsEveryItem() {
        val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
        // Marks the session as in the foreground and copies the signed-up account's token into the
        // test application's settings before any fragment requests.
        context.sessionTracker.onEnterForeground()
        context.settings.accessToken = app.prefs.accessToken
        // System properties are process-wide, so this one is cleared in the finally block to keep
        // later tests from seeing it.
        System.setProperty("server.url", app.url)
        fun listed(): Int? {
            // Each call builds a new activity and fragment for the same search; 18 is the same
            // property the first test searched.
            val args = SearchLogDataFragment.createArguments(SearchMetaData(1, 1, 18, false))
            val holder = Robolectric.buildActivity(FragmentHolderActivity::class.java,
                BaseFragmentHolderActivity.createIntentWithArguments(context, "SearchLogDataFragment", args)).setup().get()
            val list = holder.supportFragmentManager.findFragmentByTag("SearchLogDataFragment")!!.requireView()
                .findViewById<RecyclerView>(ViewIds.search_results)
            // Waits until the list has more than one row; the count returned is what the adapter
            // holds then, or null if no adapter is set.
            app.idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
            return list.adapter?.itemCount
        }
        try {
            // The first opening fills the cache from the server; the second must list the same
            // number of rows.
            val fromServer = listed()!!
            assertTrue(fromServer > 1)
            assertEquals(fromServer, listed())
        } finally {
            System.clearProperty("server.url")
        }
    }
}
