/*
 * Checks that the lookup refresh worker fills the lookup cache and that the repository then serves
 * foods and nutrients from it with the server stopped. The worker and the repository share one DAO
 * on one database made from the test application context, so what doWork stores is what the
 * repository reads. The repository is built only after the server stops, so its reads come from
 * the cache.
 */
package com.dordevan.lookuptools.data.caching

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.di.DatabaseProvider
import app.di.LookupDaoProvider
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.dordevan.lookuptools.data.repository.LookupRepository
import com.dordevan.lookuptools.data.repository.LookupRestService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import testsupport.workerParameters

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LookupRefreshServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }
    /**
     * Built for each test instance and closed in stop.
     */
    private val database = DatabaseProvider.provideLookupDatabase(context)
    private val dao = LookupDaoProvider.provideLookupDao(database)

    @After
    fun stop() {
        app.stop()
        database.close()
    }

    @Test
    fun theRefreshFillsTheCacheTheFoodLookupReadsOffline() {
        // doWork is called directly under runBlocking, without scheduling through WorkManager, and
        // is expected to report success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { LookupRefreshService(context, workerParameters(), app.rest, dao).doWork() })
        // With the server gone, the lookup reads what the refresh stored.
        app.stop()
        val repository = LookupRepository(LookupRestService(app.prefs, app.retrofit, app.provider,
            OviaNetworkCommonModule.provideIOviaRestService(app.retrofit), OviaNetworkCommonModule.provideIGearRestService(app.http),
            FeatureToggleStore(context)), dao)
        // The test expects salmon to be the first food the table lists, so the order matters.
        val salmon = runBlocking { repository.getFoodLookupTable() }.first()
        assertEquals("Salmon, cooked", salmon.name)
        // Nutrients are matched to the food by the ids in its details; orEmpty covers a food
        // without details.
        assertEquals(listOf("Omega-3", "Protein"), runBlocking { repository.getNutrientTable() }
            .filter { it.nutrientsId in salmon.details.orEmpty() }.map { it.name })
    }
}
