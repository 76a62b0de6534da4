/*
 * Tests the birth control view models and their screen against a signed-up StandInApp server. Each
 * test saves a method through a details view model or through FentaViaActivity, then reads the
 * server's latest value under 1185 to see what was stored. All view models in a test share one
 * AppConfig, whose birthControlMethod is checked after saves. The implant test also builds
 * FentaViaViewModel to show that a saved method routes to the current-method screen, and that
 * stopping the method clears the config and routes back to the method list.
 */
package com.dordevan.fentavia.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.feature.toggles.FeatureToggleStore
import app.navigation.composables.BirthControlScreen
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.remote.BirthControlRepository
import com.dordevan.fentavia.ui.FentaViaActivity
import com.dordevan.fentavia.ui.PillMode
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.touchField
import testsupport.fieldTexts

/** The birth control view models, built as the app's component builds them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FentaViaViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }
    /**
     * One config goes to every view model in a test, so the method one view model saves is what
     * the next one and the assertions see.
     */
    private val config = AppConfig(context, app.prefs)

    @After
    fun stop() {
        // The shot test points the app at this server through the server.url system property, so
        // the property is cleared here to keep it out of later tests in the same JVM.
        System.clearProperty("server.url")
        app.stop()
    }

    @Test
    fun anImplantIsSavedUnder1185AndShownAsTheCurrentMethodUntilStopped() {
        val implant = ImplantDetailsViewModel(BirthControlRepository(app.rest), config)
        // Done with no date saves nothing, and state stays Loaded.
        implant.onDoneClicked()
        assertTrue((implant.state.value as UiState.Success<*>).data is ImplantDetailsState.Loaded)
        implant.setDate(LocalDate.of(2024, 3, 2))
        implant.setBrand("Nexplanon")
        implant.onDoneClicked()
        // The save finishes later, so the test idles until UpdateSuccess before reading the
        // server.
        app.idleUntil { implant.state.value == UiState.Success(ImplantDetailsState.UpdateSuccess) }
        assertEquals(UiState.Success(ImplantDetailsState.UpdateSuccess), implant.state.value)
        val saved = app.call("latest_value/1185")
        assertTrue(saved, saved.contains("\"method\":40") && saved.contains("Nexplanon"))

        // With a saved implant, mode 2 opens on CurrentBirthControl alone.
        val current = FentaViaViewModel(app.rest, config, FeatureToggleStore(context), SavedStateHandle(mapOf("mode" to 2)))
        assertEquals(listOf(BirthControlScreen.CurrentBirthControl), current.destinations.toList())
        assertTrue(current.currentMethod is BirthControlMethod.Implant)
        assertEquals(LocalDate.of(2024, 3, 2), current.currentMethod!!.startDate)
        // The stop date is passed as UTC midnight epoch millis. The stored record must switch to
        // method 1 with that day at 00:00:00, the config's method becomes null, and the
        // destinations fall back to the method list.
        current.onStopDateSelected(LocalDate.of(2024, 6, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli())
        app.idleUntil { current.state.value == UiState.Success(UpdateSuccessState.instance) }
        assertEquals(UiState.Success(UpdateSuccessState.instance), current.state.value)
        assertNull(config.birthControlMethod)
        assertEquals(listOf(BirthControlScreen.BirthControlMethods), current.destinations.toList())
        val stopped = app.call("latest_value/1185")
        assertTrue(stopped, stopped.contains("\"method\":1") && stopped.contains("2024-06-01 00:00:00"))
    }

    @Test
    fun aPillPositionBeyondThePackShowsTheDurationDialogAndSavesNothing() {
        val pill = YourPillPackViewModel(PillMode.COMBO, BirthControlRepository(app.rest), config)
        val model = ((pill.state.value as UiState.Success<*>).data as PillDetailsState.Loaded).model
        // 21 active plus 7 inactive pills make a 28-pill pack. Position 29 only raises
        // DurationErrorDialog and saves nothing, while 28 is accepted.
        pill.setPillCount(model.activePills, 21)
        pill.setPillCount(model.inactivePills, 7)
        pill.setWhereInPack(29)
        pill.onDoneClicked()
        assertEquals(ViewEvent.ShowContentEvent(PillDetailsEvent.DurationErrorDialog), pill.progress.value)
        assertNull(config.birthControlMethod)
        pill.setWhereInPack(28)
        pill.onDoneClicked()
        app.idleUntil { pill.state.value == UiState.Success(PillDetailsState.UpdateSuccess) }
        // Being at position 28 puts the start date 28 days before today.
        val start = LocalDate.now().minusDays(28)
        val saved = app.call("latest_value/1185")
        assertTrue(saved, saved.contains("\"method\":10") && saved.contains("\"active_pills\":21") && saved.contains("$start 00:00:00"))
        assertTrue(config.birthControlMethod is BirthControlMethod.ComboPill)
    }

    /**
     * Runs under OviaTestApp so the real FentaViaActivity can start. Before building the activity
     * it copies the access token into the app's settings, points the app at the server,
     * initialises WorkManager and switches a feature toggle on.
     */
    @Test
    @Config(application = OviaTestApp::class)
    fun aShotDateIsPickedFromItsFieldThenShownAndSaved() {
        (context as OviaTestApp).settings.accessToken = app.prefs.accessToken
        System.setProperty("server.url", app.url)
        // WorkManager.initialize throws if WorkManager was already initialised in this process,
        // and runCatching ignores that.
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        // commit writes synchronously, so the toggle is stored before the activity reads it.
        context.getSharedPreferences("feature_toggle", 0).edit().putBoolean("key_feature_toggle_4", true).commit()
        // Frames come as the clock moves, so opening the screen ends.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(FentaViaActivity::class.java,
            Intent(context, FentaViaActivity::class.java).putExtras(FentaViaActivity.modeOneBundle())).setup().get()
        // Each call moves the paused main looper forward half a second and runs the frames and
        // tasks that fall due.
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        idle()
        tapText(screen.window.decorView, "Shot")
        // Extra idles let the shot screen finish opening before Done is tapped.
        repeat(3) { idle() }
        // Done without a date saves nothing.
        tapText(screen.window.decorView, "Done")
        idle()
        assertFalse(app.call("latest_value/1185").contains("\"method\":90"))
        // A finger on the empty date field opens its picker, which opens on today.
        touchField(screen.window.decorView, "")
        idle()
        // The picker is found by its fragment tag and confirmed with Material's confirm button,
        // which accepts the day it opened on.
        val picker = screen.supportFragmentManager.findFragmentByTag("BrandedDatePickerDialog") as androidx.fragment.app.DialogFragment
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        val today = LocalDate.now()
        // The date field shows today as MM/dd/yyyy, and the second field stays empty.
        assertEquals(listOf(today.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), ""), fieldTexts(screen.window.decorView))
        tapText(screen.window.decorView, "Done")
        // The save reaches the server off the main thread, so the test polls until a method 90
        // record appears.
        app.idleUntil { "\"method\":90" in app.call("latest_value/1185") }
        val saved = app.call("latest_value/1185")
        assertTrue(saved, saved.contains("\"method\":90") && saved.contains("$today"))
    }
}
