package com.britezo.fertility.ui.fragments.timeline.dashboard

import com.britezo.fertility.model.trackdata.Dashboard

/**
 * Holds the dashboard data, the flag that shows the pregnancy-test count (TTC) and the nullable
 * listener the dashboard items call.
 */
class DashboardUiState(
    val showDashboard: Boolean,
    val dashboard: Dashboard,
    val cycleState: TimelineDashboardListener?
)
