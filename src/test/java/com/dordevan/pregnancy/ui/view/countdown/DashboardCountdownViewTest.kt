/*
 * Lays out a DashboardCountdownView at a fixed 310 × 200 size, draws it into a bitmap and checks
 * the content description it ends with, where each count takes its own singular or plural unit.
 */
package com.dordevan.pregnancy.ui.view.countdown

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardCountdownViewTest {
    @Test
    fun theCountdownNamesEachCountInItsOwnNumber() {
        val view = DashboardCountdownView(ApplicationProvider.getApplicationContext<Application>())
        // The due-date header sets the mode before the counts, as here: 2 weeks and 1 day to go.
        view.setMode(1)
        // 2 takes the plural "weeks" and 1 the singular "day".
        view.setCountdown(2, 1)
        // The view is measured, laid out and drawn before its description is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(310, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 310, 200)
        view.draw(Canvas(Bitmap.createBitmap(310, 200, Bitmap.Config.ARGB_8888)))
        assertEquals("2 weeks, 1 day", view.contentDescription)
    }
}
