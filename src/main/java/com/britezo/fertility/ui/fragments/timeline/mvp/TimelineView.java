/*
 * Extends TimelineCardListener with calls that set or clear a selected Calendar date and show a
 * TimelineUiModel.
 */
package com.britezo.fertility.ui.fragments.timeline.mvp;

import com.britezo.ovia.timeline.mvp.TimelineCardListener;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import java.util.Calendar;

public interface TimelineView extends TimelineCardListener {
    void setSelectedDate(Calendar date);
    void clearSelectedDate();
    void showTimelineModel(TimelineUiModel model);
}
