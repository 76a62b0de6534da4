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
            setTheme(R.style.FertilityTheme_Original)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun dismissingTheSheetRunsTheDismissListenerOnly() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = InfoBottomSheetFragment.newInstance("Title", "Text")
        sheet.show(host.supportFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        val calls = mutableListOf<String>()
        sheet.setOnCancelListener { calls += "cancel" }
        sheet.setOnDismissListener { calls += "dismiss" }
        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismiss"), calls)
    }

    @Test
    fun showingTheSheetRunsNoDismissListener() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = InfoBottomSheetFragment.newInstance("Title", "Text")
        var dismissed = false
        sheet.setOnDismissListener { dismissed = true }
        sheet.show(host.supportFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, dismissed)
    }

    @Test
    fun theCloseButtonCancelsAndClosesTheSheet() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = InfoBottomSheetFragment.newInstance("Title", "Text")
        sheet.show(host.supportFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        val calls = mutableListOf<String>()
        sheet.setOnCancelListener { calls += "cancel" }
        sheet.setOnDismissListener { calls += "dismiss" }
        sheet.requireDialog().findViewById<android.view.View>(resources.ViewIds.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel", "dismiss"), calls)
        assertEquals(false, sheet.isAdded)
    }
}
