/*
 * Declares a factory that builds a TimelineListPresenter from a TimelineActionsView.
 */
package app.interstitial;

import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineListPresenter;
import com.britezo.ovia.timeline.mvp.TimelineActionsView;

public interface TimelineViewFactory {

    TimelineListPresenter create(TimelineActionsView timelineActionsView);
}
