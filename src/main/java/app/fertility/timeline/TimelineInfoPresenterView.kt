/*
 * Passes timeline dashboard listener callbacks on to the presenter view, and every callback makes
 * exactly one view call. The calls are not matched by name: refresh reports no data,
 * scroll-to-today hides progress, showing details clears the timeline, hiding details retries, and
 * an error shows progress.
 */
package app.fertility.timeline

import com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardListener
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineDashboardView
import com.britezo.ovia.timeline.ui.TimelinePresenterDelegate

internal class TimelineInfoPresenterView(
    private val presenter: TimelineDashboardView
) : TimelinePresenterDelegate(presenter), TimelineDashboardListener {
    override fun onRefresh() {
        presenter.onNoData()
    }

    override fun onScrollToToday() {
        presenter.hideTimelineProgress()
    }

    override fun onShowDetails() {
        presenter.onTimelineCleared()
    }

    override fun onHideDetails() {
        presenter.onRetry()
    }

    override fun onError() {
        presenter.showTimelineProgress()
    }
}
