/*
 * Shifts the text baseline by a fraction of the font ascent, the same way for measuring and for
 * drawing.
 */
package com.dordevan.calendar.span

import android.text.TextPaint
import android.text.style.SuperscriptSpan

open class AdjustBaselineSpan(private val shiftPercentage: Float) : SuperscriptSpan() {

    companion object {}

    override fun updateDrawState(tp: TextPaint) {
        val ascent = tp.ascent()
        // Ascent is negative, so an ascent of -20 with 0.25 adds -20 + 5 = -15 to baselineShift.
        tp.baselineShift += (ascent - shiftPercentage * ascent).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        updateDrawState(tp)
    }

}
