package com.britezo.fertility.ui.fragments.timeline.dashboard

import com.britezo.fertility.model.trackdata.Dashboard

/**
 * Holds the dashboard data and a cycle flag. showDashboard is a nullable listener that may be
 * absent.
 */
class DashboardUiState(
    val cycleState: Boolean,
    val dashboard: Dashboard,
    val showDashboard: TimelineDashboardListener?
)
