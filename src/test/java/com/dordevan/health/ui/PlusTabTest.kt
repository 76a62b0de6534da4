package com.dordevan.health.ui

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.dordevan.healthassessment.remote.HealthAssessmentRestService
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApp
import testsupport.Windows
import java.time.Duration

/** The Plus tab as the app opens it (its fragment tag), once the member has answered the health assessment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class PlusTabTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    @Test
    fun afterTheAssessmentThePlusTabGreetsTheMemberByName() {
        val app = ApplicationProvider.getApplicationContext<OviaTestApp>()
        app.sessionTracker.onEnterForeground()
        val standIn = StandInApp(app, url).apply { signUp() }
        app.settings.accessToken = standIn.prefs.accessToken
        app.settings.setHealthAssessmentCompleted(true)
        runBlocking {
            standIn.rest.updateDataCoroutine(UpdatableBuilder.Builder().addBasicTimestampProperty("69", "Mia").build(true))
            val assessment = HealthAssessmentRepository(HealthAssessmentRestService(standIn.retrofit), standIn.rest)
            for (answer in listOf("1.2", "2.5,2.6")) {
                assessment.respondQuestion(UpdatableBuilder.Builder().addBasicMappedProperty("3901",
                    mapOf("answer" to answer, "retake" to 0, "state" to 0, "reset" to 0)).build(), null)
            }
        }

        Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(app, FragmentHolderActivity::class.java).putExtra("fragTag", "MyOviaPlusFragment")).setup()
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ("Hi, Mia" in Windows.texts()) break
            Thread.sleep(50)
        }
        assertTrue(Windows.texts().toString(), "Hi, Mia" in Windows.texts())
    }
}
