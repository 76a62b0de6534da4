/*
 * Drives the welcome screens' log-in, password reset, log-in by code and e-mail verification view
 * models against the back end that StandInApp runs, each test starting from a freshly signed-up
 * account. Input goes in through the view models' form calls, their flows are recorded before the
 * action, and app.idleUntil waits for the asynchronous answers before routes and UI states are
 * compared. The file-level Suppress lets the tests reach the view models' internal members. One
 * test swaps the HTTP client for a single answer, and another points the older reset activity at a
 * base URL under missing/.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dordevan.welcome.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationRepository
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.repository.AuthRepository
import com.dordevan.welcome.repository.WelcomeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.Windows
import testsupport.runTasks

/**
 * Log-in, password reset, log-in by code and e-mail verification of the welcome screens: their view models as the
 * app's component builds them (WelcomeRepository over AuthRepository), against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LoginTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply {
        call("signup", """{"client_id":"id","client_secret":"secret","email":"mia@b.co","password":"secret12"}""")
    }
    /**
     * Shared by the view models of most tests; the e-mail status test builds its own repository
     * around a different rest service.
     */
    private val repository = WelcomeRepository(AuthRepository(app.prefs, app.retrofit, app.provider), app.rest, app.prefs)

    /**
     * Runs after every test, passing or failing, to stop what StandInApp started.
     */
    @After
    fun stop() = app.stop()

    /**
     * Collecting on Dispatchers.Unconfined starts at once and appends each value on the emitting
     * thread, so a flow recorded before an action catches what the action emits; values emitted
     * before this call are not in the list.
     */
    private fun <T> SharedFlow<T>.recorded() = mutableListOf<T>().also { out ->
        CoroutineScope(Dispatchers.Unconfined).launch { collect { out += it } }
    }

    /** Logs in with the form and returns where the log-in leads (nothing when it fails). */
    private fun logIn(email: String, password: String, login: LoginViewModel = LoginViewModel(repository, SavedStateHandle())): List<ExitRoute> {
        // Recording starts before any input so a route emitted during the click is not missed.
        val routes = login.navigationRoutes.recorded()
        // patternField carries the e-mail and lengthField the password; the malformed-address test
        // shows that only patternField is checked against the address format.
        login.onFieldChanged(login.form.patternField, email)
        login.onFieldChanged(login.form.lengthField, password)
        login.onLogInClicked()
        // The first wait ends once the click has moved the state off Success, and the second once
        // it is off Empty; a recorded route ends either wait early. An empty result means no route
        // came by then.
        app.idleUntil { routes.isNotEmpty() || login.uiState.value !is UiState.Success<*> }
        app.idleUntil { routes.isNotEmpty() || login.uiState.value !is UiState.Empty }
        return routes
    }

    @Test
    fun aLogInAsksForTheMailedCodeUntilTheEmailIsVerifiedThenGoesHome() {
        // An account whose e-mail is unverified gets exactly one route, to e-mail verification,
        // and single() fails the test on zero routes or several.
        val route = logIn("mia@b.co", "secret12").single() as ExitRoute.EmailVerification
        assertEquals(ExitRoute.EmailVerification("mia@b.co", ExitRoute.Timeline(3), true), route)
        // The session is stored and onboarding is marked passed already here, before the address
        // is verified.
        assertTrue(app.prefs.accessToken!!.isNotEmpty() && app.prefs.isOnboardingPassed)

        // The saved state mirrors the route: exitRouteOnSuccess travels as JSON, and requestCode
        // true makes the view model ask the server to mail a code, which the next wait detects.
        val verification = EmailVerificationViewModel(EmailVerificationRepository(app.rest, app.prefs), SavedStateHandle(
            mapOf("email" to route.email, "exitRouteOnSuccess" to Json.encodeToString(route.exitRouteOnSuccess), "requestCode" to true)))
        val exits = verification.events.recorded()
        app.idleUntil { backend.BackendServer.lastCode("mia@b.co") != null }
        // A wrong code expands the code field and emits no exit.
        verification.onCodeChanged("000000")
        verification.onVerifyClicked()
        app.idleUntil { verification.form.codeField.isExpanded }
        assertTrue(exits.isEmpty())
        // The code the server last mailed to the address verifies it, and the route carried in the
        // saved state is emitted.
        verification.onCodeChanged(backend.BackendServer.lastCode("mia@b.co")!!)
        verification.onVerifyClicked()
        app.idleUntil { exits.isNotEmpty() }
        assertEquals(listOf(ExitRoute.Timeline(3)), exits)

        // Once the address is verified, the same credentials lead straight to Timeline(3) with no
        // verification step.
        assertEquals(listOf(ExitRoute.Timeline(3)), logIn("mia@b.co", "secret12"))
    }

    @Test
    fun aRefusedLogInShowsTheServersMessageAndAMalformedOneIsNotSent() {
        val login = LoginViewModel(repository, SavedStateHandle())
        // A wrong password ends with no route, the server's message inside a LogInError, both
        // fields expanded and no token stored.
        assertTrue(logIn("mia@b.co", "wrong-pw", login).isEmpty())
        assertEquals(UiState.Error(errorType = LogInError("Incorrect email or password")), login.uiState.value)
        assertTrue(login.form.patternField.isExpanded && login.form.lengthField.isExpanded)
        assertTrue(app.prefs.accessToken.isNullOrEmpty())

        // With a malformed address only the address field expands and the state stays Success: no
        // request is sent, so no wait is needed before the asserts.
        val malformed = LoginViewModel(repository, SavedStateHandle())
        malformed.onFieldChanged(malformed.form.patternField, "mia@")
        malformed.onFieldChanged(malformed.form.lengthField, "secret12")
        malformed.onLogInClicked()
        assertTrue(malformed.form.patternField.isExpanded)
        assertFalse(malformed.form.lengthField.isExpanded)
        assertTrue(malformed.uiState.value is UiState.Success<*>)
    }

    @Test
    fun aPasswordResetMailsACodeThatLogsInOnceFromTheLink() {
        val forgot = ForgotPasswordViewModel(repository)
        // A malformed address expands the field without sending anything.
        forgot.updateValue(forgot.email, "mia@")
        forgot.submit()
        assertTrue(forgot.email.isExpanded)
        forgot.updateValue(forgot.email, "mia@b.co")
        forgot.submit()
        // progress leaves GoneEvent once the request answers, and a successful reset shows
        // ResetSuccess.
        app.idleUntil { forgot.progress.value != ViewEvent.GoneEvent }
        assertEquals(ViewEvent.ShowContentEvent(ResetSuccess.instance), forgot.progress.value)

        // The mailed reset code goes into the saved state as the link's auth code; building a
        // LoginViewModel with it logs in with no form input.
        val link = SavedStateHandle(mapOf("deep_link_auth_code" to backend.BackendServer.lastCode("mia@b.co"), "deep_link_intent" to Intent()))
        val byCode = LoginViewModel(repository, link)
        val routes = byCode.navigationRoutes.recorded()
        app.idleUntil { routes.isNotEmpty() }
        // Log-in by code still goes through e-mail verification, with DeepLink(3) as the route
        // after it.
        assertEquals(ExitRoute.DeepLink(3), (routes.single() as ExitRoute.EmailVerification).exitRouteOnSuccess)
        assertTrue(app.prefs.accessToken!!.isNotEmpty())

        // The same code used a second time ends in an error, so a code logs in only once.
        val again = LoginViewModel(repository, link)
        app.idleUntil { again.uiState.value is UiState.Error }
        assertTrue(again.uiState.value is UiState.Error)
    }

    @Test
    fun aLogInGoesHomeWhenTheServerHoldsNoEmailStatus() {
        // The server answers the e-mail status (313) with an empty list, which counts as verified.
        val http = app.http.newBuilder().addInterceptor { chain ->
            if ("latest_value/313" !in chain.request().url.toString()) chain.proceed(chain.request())
            else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("[]".toResponseBody("application/json".toMediaType())).build()
        }.build()
        // Only this rest service uses the intercepted client. AuthRepository keeps app.retrofit,
        // so the log-in request itself reaches the server unchanged.
        val rest = OviaRestService(app.prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(app.retrofit.newBuilder().client(http).build()),
            OviaNetworkCommonModule.provideIGearRestService(http), FeatureToggleStore(ApplicationProvider.getApplicationContext()))
        val login = LoginViewModel(WelcomeRepository(AuthRepository(app.prefs, app.retrofit, app.provider), rest, app.prefs), SavedStateHandle())
        // With the status answered by an empty list, log-in skips verification and goes to
        // Timeline(3).
        assertEquals(listOf(ExitRoute.Timeline(3)), logIn("mia@b.co", "secret12", login))
    }

    @Test
    fun aRefusedResetOnTheOlderScreenShowsTheFormAgainWithAnError() {
        // The test relies on the older activity taking its server from this property. Pointing it
        // under missing/ makes the reset request fail, and the finally block clears the property
        // so later tests use the default.
        System.setProperty("server.url", app.url + "missing/")
        try {
            Robolectric.buildActivity(com.britezo.ovia.ui.activity.ForgotPasswordActivity::class.java).setup()
            Windows.type("", "mia@b.co") // the form's one field, still empty
            Windows.tap("Submit")
            // Up to 60 rounds of runTasks, ending once Submit is on screen again after the failed
            // request.
            runTasks(60) { "Submit" in Windows.texts() }
            // The text list is passed as the failure message, so a failing run shows what was on
            // screen.
            assertTrue(Windows.texts().toString(), Windows.texts().containsAll(listOf("Email", "Submit", "Something went wrong. Please try again.")))
        } finally {
            System.clearProperty("server.url")
        }
    }
}
