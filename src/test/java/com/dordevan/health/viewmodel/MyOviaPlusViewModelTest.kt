/*
 * Checks that the Plus tab's view model first asks for the health assessment and, once the
 * assessment is answered, shows a member card built from server data. shown() builds a fresh view
 * model on the StandInApp's REST service, Retrofit client and preferences. It starts the
 * assessment check, waits through idleUntil for a Success or Error state, and unwraps the payload.
 * The answers go through HealthAssessmentRepository, the same class the assessment screen uses.
 * The second shown() therefore reads state the server now holds, not anything kept in an earlier
 * view model.
 */
package com.dordevan.health.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.health.remote.MyOviaPlusRepository
import com.dordevan.health.remote.OviaPlusRestClient
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.dordevan.healthassessment.remote.HealthAssessmentRestService
import com.dordevan.wallet.WalletRepository
import com.dordevan.wallet.WalletRestService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyOviaPlusViewModelTest {
    /**
     * JUnit creates a new instance of this class for each test method, so each test gets its own
     * signed-up StandInApp.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    /**
     * Runs after each test, passed or failed, so the StandInApp is always stopped.
     */
    @After
    fun stop() = app.stop()

    // As the app component builds it (bindings 66 and 67, and the wallet repository).
    private fun shown(): Any? = MyOviaPlusViewModel(MyOviaPlusRepository(app.rest, OviaPlusRestClient(app.retrofit)), app.prefs,
        WalletRepository(app.rest, app.retrofit.create(WalletRestService::class.java))).run {
        checkHealthAssessmentState()
        // The check completes asynchronously. An Error state is returned as it is, instead of
        // null, so a failing assertion shows what went wrong.
        app.idleUntil { state.value is UiState.Success<*> || state.value is UiState.Error }
        (state.value as? UiState.Success<*>)?.data ?: state.value
    }

    @Test
    fun thePlusTabAsksForTheAssessmentFirstThenShowsTheMembersCard() {
        assertEquals(ShowHealthAssessment.INSTANCE, shown())

        // Stores the value whose name the card is expected to show as the member's first name
        // below.
        app.call("update", """{"data":{"69":{"2026-01-01":"Ann"}}}""")
        val assessment = HealthAssessmentRepository(HealthAssessmentRestService(app.retrofit), app.rest)
        // runBlocking per answer keeps the two responses strictly in order; after them the test
        // expects the card, so these two answers must complete the assessment.
        for (answer in listOf("1.2", "2.5")) runBlocking {
            assessment.respondQuestion(UpdatableBuilder.Builder().addBasicMappedProperty(
                "3901", mapOf("answer" to answer, "retake" to 0, "state" to 0, "reset" to 0)).build(), null)
        }
        // A second, newly built view model; the cast fails if the state is still the assessment
        // prompt or an error.
        val card = (shown() as MyOviaPlusUiModel).card
        assertEquals("Ann", card.member.firstName)
        assertTrue(card.healthProfile.assessmentCompletionDate.isNotEmpty())
        // Titles are compared as an ordered list, so a change in tile order fails the test.
        assertEquals(listOf("Healthy pregnancy", "Managing stress"), card.benefitsSection.benefitsContentTiles.map { it.title })
    }
}
