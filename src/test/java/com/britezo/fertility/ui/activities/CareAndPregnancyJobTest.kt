package com.britezo.fertility.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import app.module.ModuleFragment
import com.britezo.ovia.model.benefit.InfoCard
import com.britezo.ovia.ui.activity.infocards.InfoCardActivity
import com.britezo.ovia.ui.activity.infocards.InfoCardActivity.Companion.putAnalyticsAttributes
import com.britezo.ovia.ui.activity.infocards.InfoCardActivity.Companion.putCards
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.lookuptools.data.caching.LookupCacheDao
import com.dordevan.lookuptools.data.caching.LookupRefreshService
import com.dordevan.weightchart.ChartViewModel
import com.dordevan.weightchart.ContentType
import com.squareup.picasso.Picasso
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import providerlocations.ProviderLocationsFragment
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.visibleTexts
import testsupport.workerParameters
import java.time.LocalDate

/** Look-ups, programs, providers, the weight chart and benefit cards, each from its entry in the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class CareAndPregnancyJobTest {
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
     * Runs the tasks already queued on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The fragment holder is set up and then idled, so that work posted during creation has run by
     * the time it is returned.
     */
    private fun holder(tag: String, args: Bundle? = null) = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))
        .setup().get().also { idle() }

    /**
     * Only attached children are returned, so rows scrolled out of view are not included.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    @Test
    fun theLookupRefreshFillsFoodsAndSymptoms() {
        // WorkManager builds the worker through the factory the app's component hands it.
        val component = context.generatedComponent()
        // The factory accessor is not public on the generated component, so it is called through
        // reflection.
        val factory = component.javaClass.getDeclaredMethod("getWorkerFactory").apply { isAccessible = true }
            .invoke(component) as WorkerFactory
        // The factory is asked by class name, as WorkManager asks it. The !! fails the test if the
        // factory returns null.
        val worker = factory.createWorker(context, LookupRefreshService::class.java.name, workerParameters())!!
        // doWork is called directly under runBlocking, outside WorkManager, and must report
        // success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { (worker as LookupRefreshService).doWork() })
        // Reads the worker's own private DAO, so the checks below look at exactly what the refresh
        // wrote.
        val dao = LookupRefreshService::class.java.getDeclaredField("lookupDao").apply { isAccessible = true }.get(worker) as LookupCacheDao
        // The lookups that clearAllLookups returns must be these four names in this order.
        assertEquals(listOf("Back pain", "Heartburn", "Nausea", "Swollen feet"), runBlocking { dao.clearAllLookups() }.map { it.name })
        assertTrue(runBlocking { dao.loadRecentLookups() }.isNotEmpty())
    }

    @Test
    fun aProgramShowsEachOfItsArticles() {
        val screen = holder("ProgramDetailsFragment", ModuleFragment.createArgs(1))
        app.idleUntil { "Staying active safely" in visibleTexts(screen.window.decorView) }
        val texts = visibleTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Eating well while pregnant", "Staying active safely")))
    }

    @Test
    fun choosingAProviderLocationSavesItToMyProviders() {
        // The locations screen is opened for one provider, given by its ID string.
        val screen = holder("ProviderLocationsFragment", ProviderLocationsFragment.createArgs("1000000001"))
        val list = screen.findViewById<RecyclerView>(res.R.id.item_list)
        app.idleUntil { list.rows().any { "Hill Street Clinic" in visibleTexts(it) } }
        list.rows().first { "Hill Street Clinic" in visibleTexts(it) }.performClick()
        // Picking a location closes the screen, and the test waits for that before checking.
        app.idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // My providers (the pregnancy "My doctor" tab's list) shows the saved location and the add button.
        val mine = holder("UserProviderFragment").findViewById<RecyclerView>(res.R.id.item_list)
        // More than one row means the saved provider has loaded along with the add button.
        app.idleUntil { mine.childCount > 1 }
        assertEquals(listOf(listOf("Ana Ortiz, MD", "Obstetrics & Gynecology", "Hill Street Clinic", "8 Hill St, Chicopee, MA 01013",
            "413-555-0102"), listOf("Add a provider")), mine.rows().map { visibleTexts(it) })
    }

    @Test
    fun weightsLoggedWithTheirTimeAreCharted() {
        val start = LocalDate.now().minusDays(20)
        context.settings.setFirstTrimesterStartDate(start.toString())
        context.settings.setPrePregnancyWeight(60.0)
        // Posts weights on days 0, 1 and 10 after the start date, each at a different time of day.
        app.call("update", """{"data":{"19":{"$start 08:10:00":60.0,"${start.plusDays(1)} 07:45:00":61.0,"${start.plusDays(10)} 21:00:00":63.0}}}""")
        val screen = holder("WeightChartFragment")
        val chart = ViewModelProvider(screen.supportFragmentManager.findFragmentByTag("WeightChartFragment")!!)[ChartViewModel::class.java]
        // Waiting ends on Error too, so a failed load ends the wait quickly and the cast below
        // then fails.
        app.idleUntil { chart.state.value is UiState.Success<*> || chart.state.value is UiState.Error }
        val data = (((chart.state.value as UiState.Success<*>).data) as ContentType.InitialLoad).data
        // x is the number of days since the start date, so times of day are dropped: the 21:00
        // weigh-in on day 10 plots at 10.
        assertEquals(listOf(0f to 60f, 1f to 61f, 10f to 63f), data.dailyWeight.map { it.x to it.y })
        // Week 0 holds days 0 and 1, whose average is (60 + 61) / 2 = 60.5. Week 1 holds only day
        // 10, which gives 63.
        assertEquals(listOf(0f to 60.5f, 1f to 63f), data.weeklyWeight.map { it.x to it.y })
    }

    @Test
    fun theWeeklyChartShowsOnItsTabOnceTheWeightsLoad() {
        val start = LocalDate.now().minusDays(20)
        context.settings.setFirstTrimesterStartDate(start.toString())
        context.settings.setPrePregnancyWeight(60.0)
        app.call("update", """{"data":{"19":{"$start 08:10:00":60.0}}}""")
        val screen = holder("WeightChartFragment")
        val chart = ViewModelProvider(screen.supportFragmentManager.findFragmentByTag("WeightChartFragment")!!)[ChartViewModel::class.java]
        app.idleUntil { chart.state.value is UiState.Success<*> }
        // One more idle after the data arrives lets the views pick up the new state.
        idle()
        // The weekly tab is the one selected when the screen opens.
        val switcher = screen.findViewById<ViewSwitcher>(com.britezo.fertility.R.id.chart_switcher)
        assertEquals(com.britezo.fertility.R.id.secondary_chart, switcher.currentView.id)
        assertEquals(View.VISIBLE, switcher.currentView.visibility)
    }

    @Test
    fun benefitCardsShowACardWithoutAnImage() {
        // The image loader the application sets up at its start.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(context).build()) }
        val intent = Intent(context, InfoCardActivity::class.java).apply {
            putCards(arrayListOf(InfoCard("", "Welcome to Plus", "Your benefits are ready."),
                InfoCard(app.url + "coach.png", "Talk to a coach", "Coaches answer within a day.")))
            putAnalyticsAttributes(hashMapOf("cardContent" to "WelcomeHealth"))
        }
        val cards = Robolectric.buildActivity(InfoCardActivity::class.java, intent).setup().get().also { idle() }
        assertTrue(visibleTexts(cards.window.decorView).containsAll(listOf("Welcome to Plus", "Your benefits are ready.")))
        // The first tap moves to the second card. The tap on the last card closes the screen.
        cards.findViewById<View>(com.britezo.fertility.R.id.next).performClick()
        idle()
        cards.findViewById<View>(com.britezo.fertility.R.id.next).performClick()
        assertTrue(cards.isFinishing)
    }
}
