/*
 * Walks RegistrationViewModel through its steps the way the screens would: each answer sets a form
 * field and presses Next, and the step returned is compared with the expected route. At the end,
 * sign-up goes to the back end StandInApp runs. The exit route is recorded from exitFlow, and
 * stored() reads the server's stored properties back by id. The tests cover a trying-to-conceive
 * account, a pregnancy dated by the chosen method with steps gone back over, an account made
 * elsewhere that starts prefilled at the goal, and the period-length screen's labels rendered in
 * Compose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dordevan.welcome.viewmodel

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.onboarding.form.CycleLengthOption
import app.onboarding.form.LastPeriodUiModel
import app.onboarding.form.NewUserData
import app.onboarding.form.PageIndexState
import app.onboarding.form.TermsAndConditionsUiModel
import app.welcome.routes.RegistrationRoute
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.viewmodel.ViewItem
import com.dordevan.welcome.model.OviaPlusIndication
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.repository.AuthRepository
import com.dordevan.welcome.repository.WelcomeRepository
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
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
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.Windows
import com.dordevan.welcome.ui.registration.PeriodLengthScreen

/** The registration steps of RegistrationViewModel as the app's component builds it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class RegistrationTest {
    /**
     * A new StandInApp per test instance, with no account yet; the tests create the account
     * through the form.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val repository = WelcomeRepository(AuthRepository(app.prefs, app.retrofit, app.provider), app.rest, app.prefs)
    private val registration = RegistrationViewModel(repository, SavedStateHandle())
    /**
     * Collecting on Dispatchers.Unconfined starts at once, so the exit emitted by sign-up lands in
     * this list without the test subscribing later.
     */
    private val exits = mutableListOf<ExitRoute>().also { out ->
        CoroutineScope(Dispatchers.Unconfined).launch { registration.exitFlow.collect { out += it } }
    }

    @After
    fun stop() = app.stop()

    /** Answers the step on screen and presses Next; returns the step shown next. */
    private fun answer(field: ViewItem<Any?>?, value: Any?): RegistrationRoute {
        // A null field skips the update, so Next runs on the answers already held.
        field?.let { registration.onFieldUpdated(it, value) }
        registration.onNextClicked()
        // stepState is read right after Next, so each step change must already be done when
        // onNextClicked returns; only sign-up needs a wait.
        return registration.stepState.value
    }

    /** The values the stand-in holds for these properties now, by id. */
    private fun stored(vararg ids: Int) = JSONObject(app.call("latest_value/" + ids.joinToString(","))).let { all ->
        ids.associateWith { id -> all.optJSONArray("$id")?.optJSONObject(0)?.opt("value") }
    }

    @Test
    fun aNewAccountTryingToConceiveIsSignedUpWithItsCycleAnswers() {
        // Stores the country the server reports before any step is answered; the wait ends once it
        // is US.
        WelcomeViewModel(repository).getCountry()
        app.idleUntil { app.prefs.userCountryCode == "US" }
        val form = registration.form
        // The surrounding spaces are dropped: the stored first name and the saved userFirstName
        // are both Mia.
        assertEquals(RegistrationRoute.LastName, answer(form.firstName, " Mia "))
        // An empty last name is accepted, and id 70 reads back null at the end.
        assertEquals(RegistrationRoute.DateOfBirth, answer(form.lastName, ""))
        assertEquals(RegistrationRoute.Goal, answer(form.dateOfBirth, LocalDate.of(1990, 5, 1)))
        assertEquals(RegistrationRoute.TryingToConceive, answer(form.selections, FertilityGoal.TRYING_TO_CONCEIVE))
        assertEquals(RegistrationRoute.PeriodTracking, answer(form.tryingToConceive, TimeTTC.THREE_MONTHS))
        assertEquals(RegistrationRoute.PeriodLength, answer(form.cycleFlow, CycleType.REGULAR))
        // The period length and cycle length answers come back as 5 under id 37 and 29 under id
        // 36.
        assertEquals(RegistrationRoute.CycleLength, answer(form.periodLength, PageIndexState(5, false)))
        assertEquals(RegistrationRoute.LastPeriod, answer(form.cycleLength, CycleLengthOption(29, false)))
        // The last-period answer goes into trackingModes and reads back as the datetime of id 10.
        assertEquals(RegistrationRoute.TermsAndConditions,
            answer(form.trackingModes, LastPeriodUiModel(setOf(LocalDate.of(2026, 12, 1)))))
        // Terms are read from the form's current value and copied with both consents set; Next
        // reaches CreateAccount only after that answer.
        val terms = form.termsState.keyValue as TermsAndConditionsUiModel
        assertEquals(RegistrationRoute.CreateAccount,
            answer(form.termsState, terms.copy(generalDataProcessing = true, termsAndConditions = true)))
        // The e-mail is set without pressing Next; the Next of the password answer then signs up,
        // and the wait holds until the exit arrives.
        registration.onFieldUpdated(form.emailAddress, "mia@b.co")
        answer(form.password, "secret123")
        app.idleUntil { exits.isNotEmpty() }

        // A new account still has its e-mail to verify, and the route after that is the OviaPlus
        // screen.
        assertEquals(listOf(ExitRoute.EmailVerification("mia@b.co", ExitRoute.RegistrationOviaPlusScreen)), exits)
        assertTrue(app.prefs.accessToken!!.isNotEmpty())
        assertEquals(mapOf(69 to "Mia", 70 to null, 38 to "1990-05-01", 295 to 2, 110 to 3, 13 to 1, 36 to 29, 37 to 5,
            326 to 1, 595 to 2), stored(69, 70, 38, 295, 110, 13, 36, 37, 326, 595))
        assertTrue(app.call("latest_value/10").contains("\"datetime\":\"2026-12-01\""))
        // Sign-up also saves the session and first name, marks onboarding passed and sets the OVIA
        // app mode.
        assertTrue(app.prefs.isOnboardingPassed && app.prefs.userFirstName == "Mia" && app.prefs.appMode == AppMode.OVIA)
    }

    /** Answers the steps up to the goal. */
    private fun toGoal() {
        // After these three answers the step shown is Goal, as the first test shows.
        answer(registration.form.firstName, "Ana")
        answer(registration.form.lastName, "Lee")
        answer(registration.form.dateOfBirth, LocalDate.of(1992, 2, 3))
    }

    @Test
    fun aPregnancyIsDatedFromTheChosenMethodAndGoingBackKeepsEarlierAnswers() {
        val form = registration.form
        toGoal()
        // Choosing pregnancy tracking leads to PregnancyHeight instead of the cycle questions.
        assertEquals(RegistrationRoute.PregnancyHeight, answer(form.selections, FertilityGoal.TRACKING_PREGNANCY))
        answer(form.height, 165f)
        answer(form.weight, 60f)
        // A blank nickname is accepted, and id 88 reads back as baby at the end.
        assertEquals(RegistrationRoute.PregnancyDueDateMethod, answer(form.babyNickname, " "))
        assertEquals(RegistrationRoute.LMPDate, answer(form.dueDateMethod, DueDateMethod.LMP_DATE))
        // Going back from LMPDate returns to the method step, where a different method leads to
        // EstimatedDueDate.
        registration.goBackOneStep()
        assertEquals(RegistrationRoute.EstimatedDueDate, answer(form.dueDateMethod, DueDateMethod.DUE_DATE_ESTIMATED))
        assertEquals(RegistrationRoute.TermsAndConditions, answer(form.estimatedDueDate, LocalDate.of(2027, 3, 1)))
        registration.goBackOneStep()
        // Two steps back from TermsAndConditions pass EstimatedDueDate and land on the method
        // step.
        registration.goBackOneStep()
        assertEquals(RegistrationRoute.PregnancyDueDateMethod, registration.stepState.value)
        // Next with no new answer keeps the estimated method and its date, moving through
        // EstimatedDueDate to TermsAndConditions.
        answer(null, null)
        answer(null, null)
        val terms = form.termsState.keyValue as TermsAndConditionsUiModel
        answer(form.termsState, terms.copy(generalDataProcessing = true, termsAndConditions = true))
        registration.onFieldUpdated(form.emailAddress, "ana@b.co")
        answer(form.password, "secret123")
        app.idleUntil { exits.isNotEmpty() }

        // The estimated due date is stored under 202, and the value under 81 is 280 days earlier:
        // 1 March 2027 less 280 days is 25 May 2026.
        assertEquals(mapOf(70 to "Lee", 88 to "baby", 81 to "2026-05-25", 202 to "2027-03-01", 296 to false, 295 to null, 595 to 3),
            stored(70, 88, 81, 202, 296, 295, 595))
        assertEquals(AppMode.PREGNANCY, app.prefs.appMode)
    }

    @Test
    fun anAccountMadeElsewhereStartsAtTheGoalPrefilledAndOnlySendsItsAnswers() {
        // The account is created on the server before the view model is built.
        app.signUp()
        val data = NewUserData(firstName = "Ana", birthday = "1992-02-03")
        // NewUserData passed as JSON in the saved state makes the view model start at Goal with
        // back disabled and the name and birthday already filled in.
        val prefilled = RegistrationViewModel(repository, SavedStateHandle(mapOf("newUserData" to Json.encodeToString(data))))
        val exits = mutableListOf<ExitRoute>().also { out ->
            CoroutineScope(Dispatchers.Unconfined).launch { prefilled.exitFlow.collect { out += it } }
        }
        app.idleUntil { true }
        assertEquals(RegistrationRoute.Goal, prefilled.stepState.value)
        assertEquals(false, prefilled.backEnabled.value)
        prefilled.onFieldUpdated(prefilled.form.selections, FertilityGoal.TRACKING_MY_CYCLE)
        prefilled.onNextClicked()
        // No periods leads past the cycle questions straight to the OviaPlus step.
        prefilled.onFieldUpdated(prefilled.form.cycleFlow, CycleType.NO_PERIOD)
        prefilled.onNextClicked()
        assertEquals(RegistrationRoute.OviaPlus, prefilled.stepState.value)
        prefilled.onFieldUpdated(prefilled.form.oviaPlusInvitation, OviaPlusIndication.NO)
        prefilled.onNextClicked()
        app.idleUntil { exits.isNotEmpty() }

        // Declining OviaPlus exits to Timeline(2) with no verification step. The stored values
        // hold the prefilled name and birthday along with these answers, with 36 null because no
        // cycle length was asked.
        assertEquals(listOf(ExitRoute.Timeline(2)), exits)
        assertEquals(mapOf(69 to "Ana", 38 to "1992-02-03", 295 to 1, 13 to 4, 36 to null, 265 to false, 315 to 1, 595 to 2),
            stored(69, 38, 295, 13, 36, 265, 315, 595))
        assertTrue(app.prefs.isOnboardingPassed)
    }

    @Test
    fun thePeriodLengthStepIsLabelledAndCountedAsAPeriodLengthInDays() {
        // The screen renders the form's periodLength field directly, outside the step flow; idling
        // the main looper lets composition finish before the texts are read.
        registration.onFieldUpdated(registration.form.periodLength, PageIndexState(5, false))
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        screen.setContentView(ComposeView(screen).apply { setContent { PeriodLengthScreen(registration.form.periodLength) {} } })
        shadowOf(Looper.getMainLooper()).idle()
        val texts = Windows.texts()
        assertTrue(texts.toString(), "Period length" in texts && "days" in texts && "Age of your baby" !in texts && "weeks" !in texts)
    }
}
