package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import appresources.ResourceIds
import com.britezo.fertility.application.FertilityApplication
import com.dordevan.welcome.ui.NewWelcomeActivity
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.britezo.fertility.services.FertilitySettingsService
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.pregnancy.services.PregnancySettingsService
import com.dordevan.weightchart.ChartViewModel
import com.dordevan.weightchart.ContentType
import navigation.MainRoute
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.R
import testsupport.tapText
import testsupport.typeText
import testsupport.visibleTexts

/**
 * The app as the launcher starts it, on the phone the host plays (testsupport/Phone.kt): the real application with its
 * injection, against the back-end stand-in. Each screen's visible texts are written to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (the stand-in's classes instrumented), as the start command runs alone: after some of the other
// tests in one sandbox, the welcome screen's launch effect no longer opens the e-mail verification.
@Config(instrumentedPackages = ["backend"])
class AppStartTest {
    companion object {
        private var url = ""

        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()
    private var screens = 0

    /** Starts what [intent] names as the system would and writes its visible texts to target/start/. */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, user: String): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(); write(it, user, type.simpleName) }
    }

    private fun write(activity: Activity, user: String, name: String) {
        File("target/start/$user").mkdirs()
        File("target/start/$user/${++screens}-$name.txt").writeText(texts(activity).joinToString("\n"))
    }

    /** Lets the main thread and the stand-in's answers run for a while. */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(25)
    }

    /** The next screen [activity] opens, once it has (the splash waits a second, then asks the server). */
    private fun next(activity: Activity): Intent {
        repeat(10) { shadowOf(activity).nextStartedActivity?.let { return it }; settle() }
        error("${activity.javaClass.simpleName} opened nothing")
    }

    private fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    private fun holder(tag: String) = Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", tag)

    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun aNewUsersLauncherStartOffersAnAccountOrALogIn() {
        val welcome = start(next(start(launcher(), "new-user")), "new-user")
        assertTrue(welcome is NewWelcomeActivity)
        assertTrue(texts(welcome).toString(), welcome.getString(ResourceIds.createAccount) in texts(welcome))
        assertTrue(texts(welcome).toString(), welcome.getString(ResourceIds.logIn) in texts(welcome))
    }

    /**
     * [email]'s account made on the stand-in, holding [values] (the data of an update), and its log-in stored as the
     * app stores it; then its start from the launcher through the e-mail verification to MainActivity. A new
     * account's address is not verified (latest value 313 is 2): the welcome screen asks for the mailed code, where a
     * wrong code is refused.
     */
    private fun signedInStart(email: String, user: String, values: String = "{}"): MainActivity {
        val body = """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12"}"""
        val signUp = Request.Builder().url(url + "signup").post(body.toRequestBody("application/json".toMediaType()))
        val token = JSONObject(OkHttpClient().newCall(signUp.build()).execute().body!!.string()).getString("access_token")
        OkHttpClient().newCall(Request.Builder().url(url + "update").header("Authorization", "Bearer $token")
            .post("""{"data":$values}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        app.settings.accessToken = token
        app.settings.userEmail = email
        app.settings.setOnboardingPassed()

        // The code mailed at sign-up; the verification screen asks for a new one.
        val signUpCode = backend.BackendServer.lastCode(email)
        val verification = start(next(start(launcher(), user)), user)
        repeat(10) { if (backend.BackendServer.lastCode(email) == signUpCode) settle() }
        val code = checkNotNull(backend.BackendServer.lastCode(email)) { texts(verification).toString() }
        typeText(verification.window.decorView, "000000")
        tapText(verification.window.decorView, verification.getString(R.string.verify))
        settle()
        write(verification, user, "WrongCode")
        assertNull(shadowOf(verification).nextStartedActivity)
        typeText(verification.window.decorView, code)
        tapText(verification.window.decorView, verification.getString(R.string.verify))
        return start(next(verification), user) as MainActivity
    }

    @Test
    fun aSignedInUsersLauncherStartVerifiesTheEmailAndReachesTheTimelineWhoseTabsOpen() {
        // The account is in the lab-test experiment's control group, which keeps the Health tab.
        val main = signedInStart("mia@example.com", "signed-in", """{"327":1}""")
        assertTrue(main.navigator.currentRoute() is MainRoute.FertilityTimeline)
        val timeline = main.supportFragmentManager.fragments.single()
        assertTrue(timeline is app.fertility.timeline.TimelineFragment && timeline.isResumed)
        val bar = listOf("Home", "Calendar", "Health", "Articles", "More")
        assertEquals(bar, texts(main).filter { it.isNotEmpty() }.take(5))

        // Each tab opens its own screen, which shows its own words (its title or content besides the bar's labels).
        for ((name, route, shown) in listOf(
            Triple("Calendar", MainRoute.FertilityCalendar::class, listOf("Log period")),
            Triple("Health", MainRoute.Health::class, listOf("Health")),
            Triple("Articles", MainRoute.Articles::class, listOf("Articles")),
            Triple("More", MainRoute.FertilityMore::class, listOf("Fertility chart", "Cycle summary", "Insights")),
            Triple("Home", MainRoute.FertilityTimeline::class, listOf("TIPS"))
        )) {
            tapText(main.window.decorView, name)
            settle()
            write(main, "signed-in", name)
            assertEquals(route, main.navigator.currentRoute()?.let { it::class })
            val words = texts(main).toMutableList().apply { bar.forEach { removeAt(lastIndexOf(it)) } }
            assertTrue(texts(main).toString(), words.containsAll(shown))
        }
    }

    @Test
    fun aSignedInUsersStartReadsTheAccountsSettingsThroughTheWorkTheAppEnqueues() {
        // The account holds a period started three days ago, its cycle and period lengths, the goal and the lab-test group.
        val main = signedInStart("ana@example.com", "signed-in-settings",
            """{"10":{"${LocalDate.now().minusDays(3)}":2},"36":30,"37":6,"295":2,"327":2}""")
        repeat(10) { if (!app.settings.isSettingsUpdated || app.settings.preferredLocale.isEmpty()) settle() }
        val work = WorkManager.getInstance(app).getWorkInfosByTag(FertilitySettingsService::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        assertEquals(listOf(30, 6, 2), with(app.settings) { listOf(cycleLength, periodLength, fertilityGoal) })
        // The start also sent the phone's locale, which no earlier start had stored.
        assertEquals("en_US", app.settings.preferredLocale)
        // With the settings read, the timeline shows the dashboard of the fourth cycle day.
        settle()
        write(main, "signed-in-settings", "Dashboard")
        val shown = texts(main)
        assertEquals(shown.toString(), "4", shown[shown.indexOf("Cycle day") + 1])
        // Below the dashboard, the account's one alert shows with neither a previous nor a next button.
        main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(main).toString(), "Welcome! Log your last period to see your predictions." in texts(main))
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(R.id.alert_previous_button, R.id.alert_next_button)
            .map { main.window.decorView.findViewById<View>(it).visibility })
        // The lab-test group's bar leads with the lab-test tab, Health beside it.
        assertEquals(listOf("Home", "Calendar", "Lab tests on demand", "Health", "More"), shown.filter { it.isNotEmpty() }.take(5))
    }

    @Test
    fun aPregnantUsersStartReadsTheDueDateAndWeightThatTheChartAndBabyNamesUse() {
        // The account holds a due date 20 weeks ahead, the pre-pregnancy weight, a weighing and community eligibility;
        // its log-in stored the pregnancy mode the account is in.
        val due = LocalDate.now().plusWeeks(20)
        val start = due.minusDays(280)
        app.settings.setAppMode(AppMode.PREGNANCY.mode)
        val main = signedInStart("eva@example.com", "signed-in-pregnancy",
            """{"595":3,"202":"$due","85":60.0,"208":1,"19":{"${start.plusDays(7)} 08:00:00":61.0}}""")
        repeat(10) { if (!app.settings.isSettingsUpdated) settle() }
        val work = WorkManager.getInstance(app).getWorkInfosByTag(PregnancySettingsService::class.java.name).get()
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        // Week by week opens at the current week; the eligible account's bar has the Community tab.
        assertEquals(20, app.settings.pregnancyCurrentWeek)
        assertTrue(texts(main).toString(), "Community" in texts(main))

        // The weight chart starts at the pregnancy's start, its bands at the pre-pregnancy weight.
        val chart = start(holder("WeightChartFragment"), "signed-in-pregnancy") as FragmentHolderActivity
        val model = ViewModelProvider(chart.supportFragmentManager.findFragmentByTag("WeightChartFragment")!!)[ChartViewModel::class.java]
        val data = ((model.state.value as UiState.Success<*>).data as ContentType.InitialLoad).data
        assertEquals(start, data.xAxisDays.first())
        assertEquals(listOf(7f to 61f), data.dailyWeight.map { it.x to it.y })
        assertEquals(60f, data.dailyGoals.getValue(1).first().y)

        // A like on the baby-names cards is stored for the account once the screen stops.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java, holder("RalriMexStackFragment")).setup()
        settle()
        write(screen.get(), "signed-in-pregnancy", "BabyNames")
        val liked = screen.get().findViewById<TextView>(R.id.baby_names_stack_name).text.toString()
        screen.get().findViewById<View>(R.id.baby_names_stack_like).performClick()
        screen.pause().stop()
        settle()
        val list = OkHttpClient().newCall(Request.Builder().url(url + "ralrimex/users/${app.settings.babyNamesUserId}/names")
            .header("Authorization", "Bearer ${app.settings.accessToken}").build()).execute().body!!.string()
        val likes = JSONObject(list).getJSONArray("likes")
        assertEquals(listOf(liked), (0 until likes.length()).map { likes.getJSONObject(it).getString("name") })
    }

    @Test
    fun aPregnantUsersDailyWeightChartShowsTheRangeForHerBmi() {
        // 70 kg at 160 cm before the pregnancy (BMI 27.3: 7-11.5 kg in all, 0.5-2 kg in the first trimester), 141 days in.
        val start = LocalDate.now().minusDays(141)
        app.settings.setAppMode(AppMode.PREGNANCY.mode)
        signedInStart("ida@example.com", "signed-in-weight",
            """{"595":3,"202":"${start.plusDays(280)}","85":70.0,"86":160.0,"19":{"${start.plusDays(7)} 08:00:00":70.5}}""")
        repeat(10) { if (!app.settings.isSettingsUpdated) settle() }
        val screen = start(holder("WeightChartFragment"), "signed-in-weight")
        val tab = screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!
        assertEquals("Daily", tab.text)
        tab.view.performClick()
        settle()
        val daily = screen.findViewById<LineChart>(R.id.weight_chart_view)
        assertTrue(daily.isShown)
        daily.draw(Canvas(Bitmap.createBitmap(daily.width, daily.height, Bitmap.Config.ARGB_8888)))
        // It shows the last week, labelled by date.
        val labels = daily.xAxis.mEntries.take(daily.xAxis.mEntryCount).map { daily.xAxis.valueFormatter.getFormattedValue(it, daily.xAxis) }
        val week = (134L..141L).map { start.plusDays(it).format(DateTimeFormatter.ofPattern("M/d")) }
        assertTrue(labels.toString(), labels.size >= 7 && week.containsAll(labels))
        // Its bands (upper, lower, goal) at the start, at the first trimester's end (day 98) and today: the second's
        // end (day 196, week 28) lies 14 of the 26 weeks from week 14 to 40 along the rest of the gain.
        val first = listOf(72.0, 70.5, 71.25)
        val second = listOf(70 + 2 + 9.5 * 14 / 26, 70 + 0.5 + 6.5 * 14 / 26).let { it + it.average() }
        val today = first.zip(second) { a, b -> a + (b - a) * 43 / 98 }
        daily.lineData.dataSets.take(3).forEachIndexed { kind, set ->
            assertEquals(listOf(0f, 98f, 141f), set.entries.map { it.x })
            listOf(70.0, first[kind], today[kind]).zip(set.entries) { y, e -> assertEquals(y, e.y.toDouble(), 0.001) }
        }
    }

    @Test
    fun anImperialAccountsWeightChartBandsAreItsBmisGainInPounds() {
        // 132 lb at 65 in (BMI 22: 11.5-16 kg in all, 0.5-2 kg in the first trimester), at the second trimester's end.
        val start = LocalDate.now().minusDays(196)
        app.settings.setAppMode(AppMode.PREGNANCY.mode)
        signedInStart("una@example.com", "signed-in-imperial",
            """{"595":3,"202":"${start.plusDays(280)}","40":1,"84":1,"85":132.0,"86":65.0,"19":{"${start.plusDays(7)} 08:00:00":133.0}}""")
        repeat(10) { if (!app.settings.isSettingsUpdated) settle() }
        val chart = start(holder("WeightChartFragment"), "signed-in-imperial") as FragmentHolderActivity
        val model = ViewModelProvider(chart.supportFragmentManager.findFragmentByTag("WeightChartFragment")!!)[ChartViewModel::class.java]
        val data = ((model.state.value as UiState.Success<*>).data as ContentType.InitialLoad).data
        val (upper, lower) = listOf(2 + 14.0 * 14 / 26, 0.5 + 11.0 * 14 / 26).map { 132 + it * 2.20462 }
        listOf(2 to upper, 3 to lower, 1 to (upper + lower) / 2).forEach { (kind, y) ->
            assertEquals(196f, data.dailyGoals.getValue(kind).last().x)
            assertEquals(y, data.dailyGoals.getValue(kind).last().y.toDouble(), 0.001)
        }
    }
}
