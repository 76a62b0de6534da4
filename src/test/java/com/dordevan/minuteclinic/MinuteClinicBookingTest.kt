/*
 * Drives the MinuteClinic booking flow through MinuteClinicPresenter and the activity's dataSource
 * against the server at StandInApp's url, then checks the searched clinic, the confirmation and
 * the error the presenter sends to a recording view. The server.url property is set while the
 * fields are built and cleared in stop, so it is in place before the first use of dataSource
 * builds MinuteClinicActivity. Screen keeps only the last step shown and the last arguments of
 * each kind, so every assertion reads the state left by the presenter call just before it. The
 * booking test depends on its order: search, pick a date, load slots, choose index 0, then submit
 * twice.
 */
package com.dordevan.minuteclinic

import androidx.test.core.app.ApplicationProvider
import com.dordevan.minuteclinic.models.PatientInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import testsupport.OviaTestApp
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class MinuteClinicBookingTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply { System.setProperty("server.url", url) }
    /** The clinic service as the booking screen makes it: the app's HTTP client, with no sign-in token. */
    private val dataSource by lazy { Robolectric.buildActivity(MinuteClinicActivity::class.java).setup().get().dataSource }

    /** The booking screens as the presenter moves them: the last one shown. */
    private class Screen : MinuteClinicView {
        /**
         * Name of the last step shown; it stays empty until the presenter shows one.
         */
        var shown = ""
        /**
         * Arguments of the last showConfirmation in order (held place, code, time); null until a
         * booking succeeds.
         */
        var confirmation: Triple<Boolean, String, String?>? = null
        /**
         * Title and message resource ids of the last showError; the test checks only the message,
         * the second value.
         */
        var error: Pair<Int, Int>? = null
        override fun showPatientDetails() { shown = "details" }
        override fun showPickATime() { shown = "pickATime" }
        override fun showError(titleResId: Int, errorResId: Int) { shown = "error"; error = titleResId to errorResId }
        override fun showConfirmation(holdPlaceInLine: Boolean, confirmationCode: String, appointmentTime: String?) {
            shown = "confirmation"
            confirmation = Triple(holdPlaceInLine, confirmationCode, appointmentTime)
        }
    }

    /**
     * The same patient goes to both submits, so the second request repeats the first booking
     * exactly.
     */
    private val patient = PatientInfo("Ann", "Lee", "01/02/1990", "F", "a@b.co", "4135551234", "01103", true, true)

    @After
    fun stop() {
        // The property is cleared before the app stops, so a later test class does not reach this
        // server.
        System.clearProperty("server.url")
        app.stop()
    }

    @Test
    fun searchByZipThenBookAFreeTimeTomorrowAndRefuseTheSameTimeTwice() = runBlocking {
        val screen = Screen()
        val presenter = MinuteClinicPresenter(dataSource, screen)

        dataSource.getClinicsWithZipCode("01103")
        val clinic = dataSource.results.clinics.first()
        assertEquals("1001", clinic.id)
        assertEquals("Springfield", clinic.city)
        assertEquals(mapOf("30" to "Minor illness", "40" to "Vaccinations", "50" to "Physicals"), clinic.details!!.servicesOffered)

        // Taken from the clock, so the booked date moves with the day the test runs.
        val tomorrow = LocalDate.now().plusDays(1)
        presenter.selectAppointment(tomorrow, clinic)
        assertEquals("pickATime", screen.shown)
        // A map's toList keeps insertion order, so this is the pair "30" to "Minor illness".
        dataSource.latLong = clinic.details!!.servicesOffered.toList().first()
        // The first free time is the clinic's opening time of that weekday, e.g. "8:30 AM".
        val first = dataSource.getAppointmentSlots().appointmentSlots!!.first()

        // Index 0 chooses the same slot as first, which the confirmation checks below compare
        // against.
        dataSource.selectedSlotIndex = 0
        presenter.makeAppointment(patient)
        val (held, code, time) = screen.confirmation!!
        assertEquals(false, held)
        assertTrue(code.isNotEmpty())
        // The confirmation time is a zoned date-time string; its local date must be tomorrow.
        assertEquals(tomorrow, ZonedDateTime.parse(time).toLocalDate())
        // Formatting the confirmed time back into slot text must give the chosen slot, e.g. "8:30
        // AM".
        assertEquals(first, MinuteClinicTimeUtils.formatTime(ZonedDateTime.parse(time)))
        // A second submit of the same time is refused, and the time is no longer offered.
        presenter.makeAppointment(patient)
        assertEquals("error", screen.shown)
        assertEquals(R.string.unable_to_schedule_appointment, screen.error!!.second)
        // The searched clinic is assigned to dataSource again before the slots are fetched once
        // more.
        dataSource.clinic = clinic
        assertTrue(first !in dataSource.getAppointmentSlots().appointmentSlots!!)
    }

    @Test
    fun aZipWithNoClinicGivesNoClinicsAndAnError() = runBlocking {
        // A zip with no clinic gives an empty list and a non-null error rather than throwing.
        dataSource.getClinicsWithZipCode("99999")
        assertTrue(dataSource.results.clinics.isEmpty())
        assertNotNull(dataSource.results.error)
    }
}
