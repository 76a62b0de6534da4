/*
 * Declares a single-method factory that builds a TimelinePresenter from a TimelineCalendarView and
 * an InterstitialsController.
 */
package app.interstitial;

import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineCalendarView;
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter;
import com.britezo.ovia.timeline.util.InterstitialsController;

public interface TimelinePresenterFactory {

    TimelinePresenter create(TimelineCalendarView timelineCalendarView, InterstitialsController interstitialsController);
}
