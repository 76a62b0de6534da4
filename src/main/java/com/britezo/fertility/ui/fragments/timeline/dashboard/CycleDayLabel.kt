/*
 * Pairs a cycle-day label text with a flag that marks it highlighted.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

class CycleDayLabel(
    val cycleDay: String,
    val highlighted: Boolean
)
