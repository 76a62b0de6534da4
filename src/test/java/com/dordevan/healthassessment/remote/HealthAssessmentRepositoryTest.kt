package com.dordevan.healthassessment.remote

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

// Through the repository: HealthAssessmentViewModel also sends gear events, which need the app's
// OviaApplication instance (FertilityApplication is still kept out of the build).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthAssessmentRepositoryTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val repository = HealthAssessmentRepository(HealthAssessmentRestService(app.retrofit), app.rest)

    @After
    fun stop() = app.stop()

    // The answer as HealthAssessmentViewModel.submitResponse sends it.
    private fun answer(answer: String) = runBlocking {
        repository.respondQuestion(UpdatableBuilder.Builder().addBasicMappedProperty(
            "3901", mapOf("answer" to answer, "retake" to 0, "state" to 0, "reset" to 0)).build(), null)
    }.data.toDomainModel()

    @Test
    fun eachAnswerBringsTheNextQuestionWithTheShareDoneUntilAllAreAnswered() {
        val first = runBlocking { repository.getHealthAssessment(false, null) }.data.toDomainModel()
        assertEquals(0, first.points)
        val second = answer("${first.id}.2")
        assertEquals(50, second.points)
        // 100 is what the view model takes as the assessment completed.
        assertEquals(100, answer("${second.id}.999999").points)
    }
}
