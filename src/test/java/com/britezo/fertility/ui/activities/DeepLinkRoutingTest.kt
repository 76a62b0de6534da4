package com.britezo.fertility.ui.activities

import android.app.Application
import android.content.Intent
import android.net.Uri
import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.application.BaseApplicationInjector
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.ConfigModel
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.ui.activity.BaseIntentFilterActivity
import com.dordevan.coaching.ui.CoachingActivity
import com.dordevan.welcome.ui.NewWelcomeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

// The router as the app's activity runs it, with its injected settings set by hand. Holder screens
// are addressed through the application's receiver class and tracking goes through its REST
// client, so the application is constructed and given what its injection gives it (the one started
// FertilityApplication of a JVM is AppStartTest's).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkRoutingTest {
    /**
     * The activity is only constructed (get() without setup()), so no lifecycle method runs before
     * handleUri is called.
     */
    private val activity = Robolectric.buildActivity(IntentFilterActivity::class.java).get()
    /**
     * The same prefs object fills both settings fields, so mode and cycle changes the tests make
     * through prefs reach the router.
     */
    private val prefs = FertilityPrefs(activity) { null }.also { activity.config = it; activity.configuration = it }
    private val stand = StandInApp(activity)

    init {
        // Tracking events go to the server URL.
        System.setProperty("server.url", stand.url)
        // A fresh application per test instance. clear() sets the instance back to null, so none
        // carries over to the next test.
        OviaApplication.instance = FertilityApplication().apply {
            fertilityRestService = FertilityRestService(prefs, stand.provider, OviaNetworkCommonModule.provideIOviaRestService(stand.retrofit),
                OviaNetworkCommonModule.provideIGearRestService(stand.http), FeatureToggleStore(activity))
            // Gives the application the same prefs the activity holds.
            BaseApplicationInjector.setSettings(this, prefs)
        }
    }

    @After
    fun clear() {
        System.clearProperty("server.url")
        OviaApplication.instance = null
        stand.stop()
    }

    /**
     * Returns the router's own answer: true when it handled the link, false when it refused it.
     */
    private fun route(link: String): Boolean = IntentFilterActivity::class.java
        .getDeclaredMethod("handleUri", Uri::class.java)
        .invoke(activity, Uri.parse(link)) as Boolean

    /** The screens started, first first: MainActivity tabs by tag, holder screens by fragment. */
    private fun started(): List<Intent> = generateSequence { shadowOf(activity).nextStartedActivity }.toList().reversed()

    /**
     * Intents with neither extra map to null, as the store-page intent does.
     */
    private fun List<Intent>.screens() = map { it.getStringExtra("extraTag") ?: it.getStringExtra("fragTag") }

    /**
     * Each call consumes the recorded starts, so a later call sees only the starts made since the
     * previous one.
     */
    private fun screens() = started().screens()

    @Test
    fun settingsLinkStacksItsScreensOnlyWhenStartingTheTask() {
        // While the activity is the task's root, the link stacks the More and Settings screens
        // beneath its target.
        assertEquals(true, route("ovia://settings/push-notifications"))
        assertEquals(listOf("MoreFragment", "SettingsFragment", "PushNotificationsFragment"), screens())
        // Once the activity is not the task root, only the target screen opens.
        shadowOf(activity).setIsTaskRoot(false)
        route("ovia://settings/push-notifications")
        assertEquals(listOf("PushNotificationsFragment"), screens())
    }

    @Test
    fun aSignedOutLinkGoesToTheWelcomeScreenKeepingTheLinkAndItsCode() {
        // A separate activity carries the link as its intent data, because handleIntent reads the
        // intent rather than taking a Uri.
        val link = Robolectric.buildActivity(IntentFilterActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("ovia://settings?c=AB12"))).get()
        link.config = prefs
        link.configuration = prefs
        // handleIntent is called by reflection with access forced. No user has signed up in this
        // test, so the link is handled as signed out.
        BaseIntentFilterActivity::class.java.getDeclaredMethod("handleIntent").apply { isAccessible = true }.invoke(link)
        val welcome = shadowOf(link).nextStartedActivity
        assertEquals(NewWelcomeActivity::class.java.name, welcome.component!!.className)
        // The link's c parameter becomes the auth code extra, and the original intent travels
        // along inside the welcome intent.
        assertEquals("AB12", welcome.getStringExtra("deep_link_auth_code"))
        assertEquals("ovia://settings?c=AB12", welcome.getParcelableExtra<Intent>("deep_link_intent")!!.dataString)
        assertTrue(link.isFinishing)
    }

    @Test
    fun aLinkNamingAPropertySendsItAsATrackingEventBeforeOpening() {
        // The user is signed up first, so the tracking call is made as that user.
        stand.signUp()
        assertEquals(true, route("ovia://myq?pid=5120&pid2=3"))
        assertEquals(listOf("MoreFragment", "MyQFragment"), screens())
        stand.idleUntil { backend.BackendServer.events().isNotEmpty() }
        val event = JSONObject(backend.BackendServer.events().single())
        // pid keeps its name, pid2 is sent as subid, and value is sent as 1.
        assertEquals(listOf("5120", "3", "1"), listOf("pid", "subid", "value").map(event::getString))
    }

    @Test
    fun hostsOfOneModeAreRefusedInTheOther() {
        prefs.setAppMode(AppMode.PREGNANCY.mode)
        assertEquals(false, route("ovia://chart"))
        prefs.setAppMode(AppMode.OVIA.mode)
        assertEquals(false, route("ovia://data-entry/note"))
        assertEquals(emptyList<String>(), screens())
        // A cycle without periods has no chart: the timeline opens instead.
        prefs.cycleType = 4
        assertEquals(true, route("ovia://chart"))
        assertEquals(listOf("TimelineFragment"), screens())
    }

    @Test
    fun logPageLinkOpensTheDayAndSectionNamedByTheItemInPregnancy() {
        // Still in the starting mode: the date and section both come from the link.
        route("ovia://data-entry/weight?section_id=5&date=2026-03-04")
        prefs.setAppMode(AppMode.PREGNANCY.mode)
        // In pregnancy mode and without a date, today is used and the section id is replaced, as
        // asserted below.
        route("ovia://data-entry/weight?section_id=5")
        // The two routes started one screen each, and the earliest comes first.
        val (ovia, pregnancy) = started().map { it.getBundleExtra("arguments")!! }
        assertEquals(LocalDate.of(2026, 3, 4), ovia.getSerializable("target_date"))
        assertEquals(5, ovia.getInt("section_id"))
        assertEquals(LocalDate.now(), pregnancy.getSerializable("target_date"))
        assertEquals(23, pregnancy.getInt("section_id"))
    }

    @Test
    fun pregnancyAppLinkOpensThePregnancyAppsStorePageWhenItIsNotInstalled() {
        assertEquals(true, route("ovia://preg-app"))
        // The link opens the store page for the pregnancy app's package.
        assertEquals(listOf("market://details?id=com.britezo.pregnancy"), started().map { it.dataString })
    }

    @Test
    fun aWebViewLinkWhoseAddressIsNotBase64OpensNothing() {
        // A url64 value that does not decode is refused and starts nothing.
        assertEquals(false, route("ovia://webview?url64=not*base64"))
        assertEquals(emptyList<String>(), screens())
    }

    @Test
    fun checklistLinkOpensItsChecklistAndOneWithoutANumberStillOpens() {
        assertEquals(true, route("ovia://checklist?id=7&title=Hospital%20bag"))
        // A non-numeric id still opens the checklist, with -1 as its id.
        assertEquals(true, route("ovia://checklist?id=bag&title=Hospital%20bag"))
        val opened = started()
        assertEquals(listOf("ChecklistFragment", "ChecklistFragment"), opened.screens())
        assertEquals(listOf(7, -1), opened.map { it.getBundleExtra("arguments")!!.getInt("id") })
        assertEquals("Hospital bag", opened[1].getBundleExtra("arguments")!!.getString("title"))
    }

    @Test
    fun messageLinkOpensTheNumberedConversationUnderTheHealthHome() {
        // Refused until the config model below is applied.
        assertEquals(false, route("ovia://messaging/message?conv_id=42"))
        prefs.applyConfigModels(listOf(ConfigModel(1161, 1)))
        assertEquals(true, route("ovia://messaging/message?conv_id=42"))
        // Still handled with a non-numeric id, but the inbox then gets no arguments bundle.
        route("ovia://messaging/message?conv_id=abc")
        val opened = started()
        assertEquals(listOf("HealthFragment", "CoachingInboxFragment", "HealthFragment", "CoachingInboxFragment"),
            opened.screens())
        // The inbox opens in CoachingActivity, with the health screen started just before it.
        assertEquals(CoachingActivity::class.java.name, opened[1].component!!.className)
        assertEquals(42L, opened[1].getBundleExtra("arguments")!!.getLong("arg.conversation_id"))
        assertEquals(null, opened[3].getBundleExtra("arguments"))
    }
}
