package com.britezo.fertility.ui.fragments.timeline.mvp

import android.app.Application
import android.Manifest
import android.content.ComponentCallbacks2
import android.os.Looper
import android.util.Base64
import androidx.work.WorkManager
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.network.OviaNetworkRetrofitModule
import com.britezo.ovia.model.ads.AdManagerInfoAdapter
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.OviaTestApp
import java.time.Duration
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.fertility.timeline.TimelineFragment
import app.interstitial.AlternateComponentProvider
import app.interstitial.PrimaryComponentProvider
import app.timeline.mapper.TimelineTypeResolver
import app.timeline.mapping.ModelListMapper
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.model.trackdata.Dashboard
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.data.utils.DispatcherProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.timeline.datasource.TimelineAlert
import com.britezo.ovia.timeline.util.TimelineAlertListener
import app.timeline.alert.TimelineAlertAdapter
import com.britezo.ovia.timeline.mvp.TimelinePresenterBridge
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import navigation.MainRoute
import app.feature.toggles.FeatureToggleStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import timeline.mapper.DateResolver
import java.lang.reflect.Proxy
import java.time.LocalDate
import com.britezo.polonium.utils.DateUtils as PoloniumDates

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimelinePresenterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }
    private val prefs = FertilityPrefs(context) { null }
    /**
     * The record belongs to one test object, and tests clear it partway through so later checks
     * see only the calls made after that point.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TimelineCalendarView::class.java)) { _, m, args ->
        calls += m.name to args.orEmpty().toList()
        // isActive answers true so the presenter treats the view as live, any other method
        // returning a primitive boolean answers false, and every other method answers null.
        if (m.name == "isActive") true else if (m.returnType == Boolean::class.javaPrimitiveType) false else null
    } as TimelineCalendarView

    @After
    fun stop() = app.stop()

    /** The presenter as the fragment component builds it, with the base and notes card mappers it injects. */
    private fun presenter(): TimelinePresenter {
        // On a device Retrofit hands callbacks to the main thread; the JVM has no such default.
        val retrofit = app.retrofit.newBuilder().callbackExecutor(ContextCompat.getMainExecutor(context)).build()
        // This is built from the same parts the app's REST service uses, but on the Retrofit copy
        // made above, so responses come back on the main looper.
        val rest = FertilityRestService(prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(retrofit),
            OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))
        // The interstitials controller is given an empty set and a do-nothing callback.
        val presenter = TimelinePresenterFactory.createPresenter(view, InterstitialsController(linkedSetOf()) {},
            rest, prefs, DispatcherProvider())
        val dates = DateResolver(context)
        val types = TimelineTypeResolver()
        // forwardFirst places this mapper ahead of the presenter's own mapping, and the map sends
        // meta type 501, the note type posted in the refresh test, to the alternate provider.
        TimelinePresenterBridge.forwardFirst(presenter, ModelListMapper(timeline.mapper.MetaTypeDispatcher(
            PrimaryComponentProvider.provide(dates, types),
            mapOf(501 to AlternateComponentProvider.provide(context, dates, types, TimelineColorResolver(context, emptyMap<Int, Int>()))),
            types)))
        return presenter
    }

    /**
     * Returns the arguments of the most recent call with this name, or null if the view never
     * received that call.
     */
    private fun args(name: String) = calls.lastOrNull { it.first == name }?.second

    /**
     * The cast is unchecked, so a wrong element type fails only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> shown(name: String) = args(name)!![0] as List<T>

    @Test
    fun pullingToRefreshLoadsTodaysCardsAndTheDashboardAndAFilterKeepsItsCards() {
        val today = LocalDate.now()
        // A key-10 entry three days ago and a 501 note today are posted, and the note's text "Felt
        // great" becomes the first card's body.
        app.call("update", """{"data":{"10":{"${today.minusDays(3)}":2},"501":{"$today":"Felt great"}}}""")
        val presenter = presenter()
        presenter.showProgress()
        // Both the appended cards and the hideEvent call must have arrived, since the dashboard
        // assertions depend on the second load too.
        app.idleUntil { args("appendItems") != null && "hideEvent" in calls.map { it.first } }

        val cards = shown<TimelineUiModel>("appendItems")
        assertEquals(listOf("Note", "Drink enough water", "Log how you feel"), cards.map { it.headerUiModel?.title })
        assertEquals("Felt great", cards[0].bodyUiModel?.text)
        // The second argument of appendItems must be true for this first load.
        assertEquals(true, args("appendItems")!![1])
        // The presenter stores the dashboard it loads in prefs, and the cycle day and phase
        // checked here come from that stored copy.
        assertEquals("4", prefs.dashboard.cycleDay)
        assertEquals("Proliferative", prefs.dashboard.cyclePhase)

        calls.clear()
        // The tips filter keeps the two tip cards in their order and drops the note card.
        presenter.applyFilter("tips")
        app.idleUntil { args("appendItems") != null }
        assertEquals(listOf("Drink enough water", "Log how you feel"), shown<TimelineUiModel>("appendItems").map { it.headerUiModel?.title })
    }

    @Test
    fun aDismissedAlertIsMarkedAndNotServedAgain() {
        val presenter = presenter()
        val alert = shownAlert(presenter)
        assertEquals("welcome", alert.id)
        assertTrue(app.call("latest_value/218").contains("welcome"))

        // Following the alert's first action marks it as favorited on the view and removes its id
        // from key 218, so the next load does not serve it again.
        presenter.showAlert(alert, alert.alertActions[0].deeplink!!, 0)
        app.idleUntil { args("setFavorited") != null }
        assertEquals(listOf(alert, true), args("setFavorited"))
        assertFalse(app.call("latest_value/218"), app.call("latest_value/218").contains("welcome"))
    }

    @Test
    fun anAlertWithoutActionsKeepsNoButtonsOfTheAlertShownBeforeAndIsDismissed() {
        val alert = shownAlert(presenter())
        // The adapter gets a listener that does nothing, false, and an empty trailing callback.
        val adapter = TimelineAlertAdapter(object : TimelineAlertListener {
            override fun onAlertShown(alert: TimelineAlert, index: Int) {}
            override fun onAlertActionSelected(alert: TimelineAlert, actionId: String?, index: Int) {}
        }, false) {}
        // The second alert is built with null as its third argument, which is what makes it the
        // alert without actions.
        adapter.setAlerts(listOf(alert, TimelineAlert("note", "Just so you know", null, alert.category, alert.timestamp)))
        // One holder is bound first to the alert with actions and then to the note, so binding
        // must reset button visibility instead of keeping the first alert's buttons.
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(android.view.ContextThemeWrapper(context, R.style.FertilityTheme_Original)), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        val buttons = listOf(R.id.alert_secondary_button, R.id.alert_primary_button).map { holder.itemView.findViewById<android.view.View>(it).visibility }
        assertEquals(listOf(android.view.View.GONE, android.view.View.GONE), buttons)
        // No assertion follows, so the dismiss click only has to run without throwing.
        holder.itemView.findViewById<android.view.View>(R.id.alert_dismiss_button).performClick()
    }

    private fun count(name: String) = calls.count { it.first == name }

    /**
     * Loads alerts and expects exactly one, which also fails the test if more are served.
     */
    private fun shownAlert(presenter: TimelinePresenter): TimelineAlert {
        presenter.showProgress()
        app.idleUntil { args("showItems") != null }
        return shown<TimelineAlert>("showItems").single()
    }

    @Test
    fun anUpdateLinkWithoutItsDataOnlyDismissesTheAlert() {
        val presenter = presenter()
        val alert = shownAlert(presenter)
        // The link redirects to the alerts' refresh but carries no data64 to send.
        val redirect = Base64.encodeToString("ovia://timeline/refresh-alerts".toByteArray(), Base64.NO_WRAP)
        calls.clear()
        // The link's redirect parameter is the refresh link encoded with NO_WRAP Base64, so it
        // holds no line breaks inside the query.
        presenter.showAlert(alert, "ovia://update?redirect=$redirect", 0)
        // The wait ends only when no HTTP call is running and the alert has left key 218, and
        // draining the main looper then delivers any queued callbacks before the view record is
        // checked.
        app.idleUntil { app.http.dispatcher.runningCallsCount() == 0 && !app.call("latest_value/218").contains("welcome") }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.call("latest_value/218").contains("welcome"))
        // Unlike following the action's own link, this path neither marks the alert as favorited
        // nor reports an error.
        assertEquals(null, args("setFavorited"))
        assertEquals(null, args("showError"))
    }


    @Test
    fun aProviderContactOpensOnTheNextStartAndAnInviteIsHandledOnceOutsideMode2() {
        // The contact link's arguments, read back as MainActivity reads them, name no entry point, so the
        // home route hands the fragment its phone and e-mail.
        assertEquals(MainRoute.FertilityTimeline(null, "555-0100", "doc@clinic.example"),
            TimelineFragment.fromBundle(com.britezo.ovia.timeline.ui.TimelineFragment.createProviderArgs("555-0100", "doc@clinic.example")))
        // So do the pregnancy timeline's filter link's: the filter reaches the pregnancy route.
        assertEquals(MainRoute.PregnancyTimeline(filter = "2013"),
            PregnancyTimelineFragment.parseArgs(PregnancyTimelineFragment.createFilterArgs("2013")))
        // showDialog stores the provider contact and showMessage stores an invite, and both wait
        // for the next start.
        val presenter = presenter()
        presenter.showDialog("555-0100", "doc@clinic.example")
        presenter.showMessage("invite-token")
        presenter.start()
        // The first start opens the contact link with the phone and e-mail but does not yet report
        // onLoadComplete for the invite.
        assertEquals(listOf("555-0100", "doc@clinic.example"), args("openLink"))
        assertEquals(0, count("onLoadComplete"))

        // Across the next two starts the link is not opened again, and onLoadComplete is reported
        // exactly once.
        presenter.start()
        presenter.start()
        assertEquals(1, count("openLink"))
        assertEquals(1, count("onLoadComplete"))

        // After 2 is passed to scrollToPosition, a repeated invite followed by a start leaves the
        // onLoadComplete count at 1.
        presenter.scrollToPosition(2)
        presenter.showMessage("invite-token")
        presenter.start()
        assertEquals(1, count("onLoadComplete"))
    }

    @Test
    @Config(application = OviaTestApp::class)
    fun theHomeAsksForNotificationsFromTheSecondLaunchOn() {
        // The cast holds only because this test's Config overrides the application with
        // OviaTestApp.
        val ovia = context as OviaTestApp
        ovia.settings.accessToken = app.prefs.accessToken
        ovia.settings.setAppMode(AppMode.OVIA.mode)
        // This phone's push tokens were sent before.
        context.getSharedPreferences("user_preferences", 0).edit().putBoolean("send_push_token", false)
            .putBoolean("send_push_helpshift_token", false).commit()
        System.setProperty("server.url", app.url)
        // WorkManager throws if it is initialized twice in one process, and runCatching ignores
        // that case.
        runCatching { WorkManager.initialize(context, androidx.work.Configuration.Builder().build()) }
        // The ad targeting the app loads as it starts, read with the app's adapter.
        val moshi = OviaNetworkCommonModule.provideMoshiBuilder().add(AdManagerInfoAdapter()).build()
        // The ad info is loaded before home starts, and resetAdManagerInfo in the finally block
        // clears it even when an assertion fails.
        runBlocking { AdInfoPresenter.fetchData(AdLoaderRestService(OviaNetworkRetrofitModule.provideRetrofit(moshi, app.http, app.provider))) }
        assertTrue(AdInfoPresenter.isAdInfoLoaded)
        // Each home() call sets up MainActivity and then runs twenty rounds of 100 ms on the main
        // looper plus 50 ms of real sleep, so both posted work and background threads can finish.
        try {
            // The home as the splash opens it.
            fun home() = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(context, 1)).setup().get()
                .also { repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
            // The first session starts here, before the first home, and that home must not request
            // any permission.
            ovia.sessionTracker.onEnterForeground()
            assertEquals(null, shadowOf(home()).lastRequestedPermission)

            // Hiding the UI ends the session, so the next foreground event starts a second
            // session.
            ovia.sessionTracker.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            ovia.sessionTracker.onEnterForeground()
            val second = home()
            // The second launch requests exactly POST_NOTIFICATIONS and records that the prompt
            // was shown.
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(second).lastRequestedPermission?.requestedPermissions?.toList())
            assertTrue(ovia.settings.isNotificationPermissionPrompted)
        } finally {
            // Static ad state and the server property are reset even when an assertion fails, so
            // later tests start clean.
            AdInfoPresenter.resetAdManagerInfo()
            System.clearProperty("server.url")
        }
    }

    @Test
    fun tappingTheDashboardExplainsTheStoredCycleValues() {
        val presenter = presenter()
        // Saves a dashboard that differs only in phase, reloads, and returns the sixth argument of
        // the new showEvent call, or null if showEvent was not called.
        fun phaseLink(phase: String?): Any? {
            prefs.saveDashboard(Dashboard(5.0, "?", "?", "?", "3", phase, "t", "d", null, false, false))
            calls.clear()
            presenter.showTimelineProgress()
            return args("showEvent")?.get(5)
        }
        // Each phase name maps to its own article: "Fertile window" to the-fertile-window, "Early
        // luteal" to the-luteal-phase and "Menstrual" to the-menstrual-phase.
        assertTrue(phaseLink("Fertile window").toString().endsWith("the-fertile-window"))
        assertTrue(phaseLink("Early luteal").toString().endsWith("the-luteal-phase"))
        assertTrue(phaseLink("Menstrual").toString().endsWith("the-menstrual-phase"))

        // With "?" in the dashboard's third field, the calendar day uses the no-info string, and
        // with "6" it uses the info string.
        presenter.hideTimelineProgress()
        assertEquals(R.string.days_until_fertile_window_no_info, args("showCalendarDay")!![2])
        prefs.saveDashboard(Dashboard(5.0, "?", "6", "?", "3", "Menstrual", "t", "d", null, false, false))
        presenter.hideTimelineProgress()
        assertEquals(R.string.days_until_fertile_window_info, args("showCalendarDay")!![2])
    }

    @Test
    fun theLegacyDashboardNamesTodayForAForecastScoreWithoutADate() {
        // A score the server sent without its datetime keeps Data's empty default.
        val date = com.britezo.fertility.model.FertilityForecast(listOf(com.britezo.ovia.domain.model.Data())).forecast[0].date
        // Only the weekday abbreviations are compared, so the check passes whatever time of day
        // the empty default resolves to, as long as the day is today.
        assertEquals(PoloniumDates.getDayOfWeekAbbrev(java.util.Calendar.getInstance()), PoloniumDates.getDayOfWeekAbbrev(date))
    }
}
