/*
 * Handles taps on timeline items before falling back to the base actions presenter. Items with a
 * user data type store their date in PregnancyConfigStore and then open an image, an update or a
 * time-set flow. Items whose backend pId equals PID_BUMP log an analytics event and trigger an
 * item action. Both handled paths call recordClickTime() and return, and every other item goes to
 * super.onItemViewed.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp

import app.analytics.Analytics
import android.view.View
import app.context.PregnancyConfigStore
import com.britezo.ovia.timeline.datasource.TimelineDataSource
import com.britezo.ovia.timeline.mvp.BaseTimelineActionsPresenter
import com.britezo.ovia.timeline.mvp.TimelineActionsView
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import app.feature.toggles.FeatureToggleStore

class TimelineItemPresenter(
    private val view: TimelineActionsView,
    private val dataSource: TimelineDataSource,
    private val configuration: PregnancyConfigStore,
    featureToggle: FeatureToggleStore
):BaseTimelineActionsPresenter(view,
    dataSource,
    featureToggle
), TimelineMvpView {
    override fun onItemViewed(
        itemView: View?,
        viewModel: TimelineUiModel,
        position: Int
    ) {
        // Returns before any branch when canProcessClick() is false, so an ignored tap leaves the
        // stored date untouched.
        if (!canProcessClick()) return
        if (viewModel.hasUserDataType()) {
            configuration.timelineUpdateDate = viewModel.backendFields.dateCalendar
            if (viewModel.userDataType == 501
                || viewModel.userDataType == 502) {
                val description = viewModel.bodyImageUrl
                // A null or empty image URL falls back to onItemUpdated.
                if (description != null && description.isNotEmpty()) {
                    view.openImage(viewModel.bodyImageUrl)
                } else {
                    view.onItemUpdated(viewModel)
                }
            } else {
                view.onTimeSet(viewModel.userDataType, viewModel.backendFields.dateCalendar)
            }
            recordClickTime()
            return
        }
        if (viewModel.backendFields.pId == PID_BUMP) {
            Analytics.logEvent("ITWTimelineExpanded")
            view.onItemAction(viewModel, position)
            recordClickTime()
            return
        }
        super.onItemViewed(itemView, viewModel, position);
    }

    companion object {
        private const val PID_BUMP = 267
    }
}
