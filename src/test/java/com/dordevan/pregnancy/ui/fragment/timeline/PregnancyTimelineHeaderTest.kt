package com.dordevan.pregnancy.ui.fragment.timeline

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.model.enums.AppMode
import java.time.Duration
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.visibleTexts

/** A pregnant user's home: the timeline's header shows the week, day, trimester and due date the stand-in reads (1063). */
@RunWith(RobolectricTestRunner::class)
class PregnancyTimelineHeaderTest {
    companion object {
        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val url = System.getProperty("server.url")!!
    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(url + path)
        .header("Authorization", "Bearer ${app.settings.accessToken}")
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    @Test
    fun thePregnancyTimelineHeaderShowsTheWeeksTrimesterAndDueDateOfTheStandIn() {
        val body = """{"client_id":"id","client_secret":"secret","email":"mia@example.com","password":"secret12"}"""
        app.settings.accessToken = JSONObject(post("signup", body)).getString("access_token")
        app.settings.setOnboardingPassed()
        app.settings.setAppMode(AppMode.PREGNANCY.mode)
        // Due in 100 days: 180 days since the start, 25 weeks and 5 days, the second trimester.
        val due = LocalDate.now().plusDays(100)
        post("update", """{"data":{"202":{"${LocalDate.now()}":"$due"},"595":{"${LocalDate.now()}":3}}}""")

        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val expected = listOf("2nd trimester", "25 weeks, 5 days",
            due.month.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault()), due.dayOfMonth.toString())
        repeat(60) {
            if (!visibleTexts(main.window.decorView).containsAll(expected)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }
        val texts = visibleTexts(main.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(expected))
    }
}
