/*
 * Drives HealthHolderPresenter with a recording HealthHolderView to check which screen each
 * native-health link leads to. The shown helper builds a fresh presenter for each link over the
 * shared app and data source, gives it the link and the assessment flag, starts it, and waits
 * until some view callback has recorded a word. Each callback maps to one fixed word, so an
 * assertion names the callback that answered the link, not any text on screen.
 */
package com.britezo.nativehealth.activity

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.datasource.DelegatingDataSource
import assessment.AssessmentStateSource
import com.britezo.nativehealth.data.HealthDataSource
import com.britezo.nativehealth.data.di.NativeHealthApiProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.ui.utils.ProgressShowToggle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthHolderPresenterTest {
    /**
     * signUp gives each test an account before any presenter asks for data; the After method stops
     * app between tests.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    /**
     * One source serves both the assessment state and the presenter's own requests, all over app's
     * HTTP client.
     */
    private val source = DelegatingDataSource(HealthDataSource(NativeHealthApiProvider.provideApiService(app.http, app.provider)))

    @After
    fun stop() = app.stop()

    /** What HealthHolderActivity is asked to show for a link, as one word. */
    private fun shown(link: String, assessmentDone: Boolean = true): String? {
        // Holds the word of the last view callback; null means the presenter has not answered yet.
        var shown: String? = null
        val view = object : HealthHolderView {
            // Progress changes record no word, so a spinner alone never ends the wait below.
            override fun setProgressState(state: ProgressShowToggle.State) = Unit
            override fun showError() { shown = "error" }
            override fun showContent() { shown = "enrolled programs" }
            override fun hideContent() { shown = "nothing" }
            override fun refresh() { shown = "refresh" }
            override fun showCount(count: Int) { shown = "program $count" }
            override fun showLoading() { shown = "about" }
            override fun showMessage(name: String?) { shown = "pathways" }
            override fun setEnabled(enabled: Boolean) { shown = if (enabled) "retake" else "first assessment" }
        }
        // As the activity component's factory builds it.
        HealthHolderPresenter(view, AssessmentStateSource(source), source,
            OviaNetworkCommonModule.provideIOviaRestService(app.retrofit)).apply {
            // setRefreshing gets the opposite of assessmentDone; with assessmentDone false, an
            // about link ends in setEnabled(false), recorded as first assessment.
            setRefreshing(!assessmentDone)
            showImage(Uri.parse(link))
            start()
        }
        // Waits on app until a callback fires; the returned word is whatever was recorded when
        // that condition first holds.
        app.idleUntil { shown != null }
        return shown
    }

    @Test
    fun eachNativeHealthLinkOpensItsScreen() {
        // A numeric last path segment reaches showCount, so program-detail/2 records program 2; a
        // non-numeric one such as x ends in hideContent.
        assertEquals("program 2", shown("ovia://native-health/program-detail/2"))
        assertEquals("nothing", shown("ovia://native-health/program-detail/x"))
        assertEquals("about", shown("ovia://native-health/about"))
        assertEquals("retake", shown("ovia://native-health/retake"))
        assertEquals("enrolled programs", shown("ovia://native-health/enrolled-programs"))
        // A link whose host is not native-health is hidden as well.
        assertEquals("nothing", shown("ovia://articles/about"))
        // Checked against the stand-in's assessment: a new user takes it first.
        assertEquals("first assessment", shown("ovia://native-health/about", assessmentDone = false))
    }

    @Test
    fun aPathwaysLinkStillOpensPathwaysWhenTheServerCannotBeReached() {
        // Stopping app first makes the presenter's requests fail; a health-pathways link is still
        // expected to reach showMessage.
        app.stop()
        assertEquals("pathways", shown("ovia://health-pathways?source=timeline"))
    }
}
