/*
 * Checks that a question skipped through the health assessment view model for a child counts
 * toward that child's assessment. The view model and the final check share one repository, and the
 * view model gets the child id through its SavedStateHandle. The view model's events read the
 * application singleton, so init installs an OviaApplication subclass whose working members return
 * the StandInApp's preferences and REST service. @After clears that singleton. The test waits on
 * isQuestionLoaded twice: first for the opening question, then for a different question, which
 * shows the skip has gone through.
 */
package com.dordevan.healthassessment.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.dordevan.healthassessment.remote.HealthAssessmentRestService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthAssessmentViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    /**
     * Shared by the view model and the last assertion, so both reach the same signed-up account.
     */
    private val repository = HealthAssessmentRepository(HealthAssessmentRestService(app.retrofit), app.rest)

    init {
        // The gear events the view model sends read the token from the running application
        // (FertilityApplication is still kept out of the build): this one only holds the settings.
        OviaApplication.instance = object : OviaApplication() {
            override fun getSettings() = app.prefs
            override fun refreshAdInfo() = Unit
            override fun refreshAds() = Unit
            override fun getExtraModules() = TODO()
            override fun createNotificationIntent(context: android.content.Context?, info: Long?) = TODO()
            override fun getMainIntent() = TODO()
            override fun getReceiverClass() = TODO()
            override fun getRestService() = app.rest
            override fun getServiceClass() = TODO()
            override fun getActivityClass() = TODO()
            override fun getBranding() = TODO()
            override fun getSignInIntent(context: android.content.Context?) = TODO()
            // Logout notice does nothing here, so a logout during the test has no side effect on
            // the application.
            override fun notifyAboutLogOut(token: String?) = Unit
            override fun getSentryDsn() = TODO()
            override fun createLockObserver(activity: com.britezo.ovia.ui.activity.BaseActivity?) = TODO()
        }
    }

    @After
    fun stop() {
        // The static instance outlives this test object, so it is cleared before the StandInApp
        // stops and later test classes in the same JVM don't see it.
        OviaApplication.instance = null
        app.stop()
    }

    /**
     * Throws ClassCastException unless the state is a Success holding ShowQuestion; callers wait
     * on isQuestionLoaded first.
     */
    private fun HealthAssessmentViewModel.question() = ((state.value as UiState.Success<*>).data as ShowQuestion).question

    @Test
    fun aChildsAnswerCountsForThatChildsAssessment() {
        // childId 7 in the saved state selects the child; the same 7 is passed to
        // getHealthAssessment in the final check.
        val assessment = HealthAssessmentViewModel(repository, SavedStateHandle(mapOf("childId" to 7)), app.prefs)
        app.idleUntil { assessment.isQuestionLoaded }
        val first = assessment.question().id
        // A skip is still sent as a response: the test expects it alone to raise completion to 50.
        assessment.skipQuestion(assessment.question())
        // Waiting for a question id different from the first makes sure the skip's round trip has
        // finished before the repository is queried.
        app.idleUntil { assessment.isQuestionLoaded && assessment.question().id != first }
        assertEquals(50, runBlocking { repository.getHealthAssessment(false, 7) }.data.completed)
    }
}
