/*
 * Handles taps and date changes for the timeline list. Items with a user data type are handled
 * here: the item's date is stored in FertilityPrefs and passed to the view's onTimeSet. All other
 * items go to the base presenter. Date selection calls are passed straight to the view.
 * showTimelineModel sends the data source an update keyed by the item's timestamp.
 */
package com.britezo.fertility.ui.fragments.timeline.mvp

import android.view.View
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.CalendarInsightUpdate
import com.britezo.ovia.data.utils.DisplayMessage
import com.britezo.ovia.timeline.datasource.TimelineDataSource
import com.britezo.ovia.timeline.mvp.BaseTimelineActionsPresenter
import com.britezo.ovia.timeline.mvp.TimelineActionsView
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import app.feature.toggles.FeatureToggleStore
import java.util.Calendar

class TimelineListPresenter(
    view: TimelineActionsView,
    private val dataSource: TimelineDataSource,
    private val configuration: FertilityPrefs,
    featureToggle: FeatureToggleStore
) : BaseTimelineActionsPresenter(view, dataSource, featureToggle), TimelineView {

    override fun onItemViewed(v: View?, viewModel: TimelineUiModel, position: Int) {
        // A click that canProcessClick rejects returns before any date is stored or any view
        // method runs.
        if (!canProcessClick()) {
            return
        }

        if (viewModel.hasUserDataType()) {
            // The date is written to prefs before onTimeSet runs, so the view already sees the new
            // timelineUpdateDate from inside that callback.
            configuration.timelineUpdateDate = viewModel.backendFields.dateCalendar
            getView().onTimeSet(viewModel.userDataType, viewModel.backendFields.dateCalendar)
            // recordClickTime is called only on this path, and the return skips the base handling
            // for items that have a user data type.
            recordClickTime()
            return
        }
        super.onItemViewed(v, viewModel, position)
    }

    override fun setSelectedDate(date: Calendar) {
        getView().onDateChanged(date)
    }

    override fun clearSelectedDate() {
        getView().onDismiss2()
    }

    override fun showTimelineModel(item: TimelineUiModel) {
        val updateRequest = CalendarInsightUpdate(item.backendFields.timestamp)
        dataSource.updateItem(updateRequest, ItemUpdateCallback())
    }

    private class ItemUpdateCallback : TimelineDataSource.Callback {
        override fun onSuccess() {}

        override fun onFailure(message: DisplayMessage) {
        }
    }
}
