/*
 * Checks which of the sheet's two listeners run when InfoBottomSheetFragment is shown, dismissed
 * in code, or closed with its close button. Each test shows the sheet in a Host activity through
 * shownSheet, which registers listeners that append "cancel" or "dismiss" to the shared calls
 * list. It then drains the main looper, so the fragment transaction and any listener calls have
 * finished before the test asserts.
 */
package com.dordevan.pregnancybyweek.ui

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.britezo.fertility.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoBottomSheetFragmentTest {
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The theme is set before super.onCreate, so it is in place before any view of the
            // activity or the sheet's dialog is inflated.
            setTheme(R.style.FertilityTheme_Original)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * The listeners append to this list in the order they run. Tests clear it after showing the
     * sheet, so it records only the action under test.
     */
    private val calls = mutableListOf<String>()

    private fun shownSheet(): InfoBottomSheetFragment {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = InfoBottomSheetFragment.newInstance("Title", "Text")
        sheet.setOnCancelListener { calls += "cancel" }
        sheet.setOnDismissListener { calls += "dismiss" }
        sheet.show(host.supportFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test
    fun dismissingTheSheetRunsTheDismissListenerOnly() {
        val sheet = shownSheet()
        calls.clear()
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismiss"), calls)
    }

    @Test
    fun showingTheSheetRunsNoDismissListener() {
        shownSheet()
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun theCloseButtonCancelsAndClosesTheSheet() {
        val sheet = shownSheet()
        calls.clear()
        sheet.requireDialog().findViewById<android.view.View>(resources.ViewIds.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A close-button click must report the cancel before the dismiss. isAdded being false
        // shows the fragment itself was removed as well.
        assertEquals(listOf("cancel", "dismiss"), calls)
        assertEquals(false, sheet.isAdded)
    }
}
