/*
 * Holds the single-card dashboard inputs; DashboardVH puts the pregnancy-test countdown in
 * daysUntil when ttc is true, else the period countdown.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

class BirthControlData(
    val ttc: Boolean,
    val cycleDay: String,
    val daysUntil: String,
    val pastProjectionWindow: Boolean,
    val periodConfirmed: Boolean,
    val clickListener: TimelineDashboardListener?
)
