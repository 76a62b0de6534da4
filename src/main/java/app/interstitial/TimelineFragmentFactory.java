/*
 * Declares a single-method factory that turns a TimelineInfoPresenterView and a TimelineView into
 * a TimelineDashboardAdapter.
 */
package app.interstitial;

import com.britezo.fertility.ui.fragments.timeline.TimelineDashboardAdapter;
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView;
import app.fertility.timeline.TimelineInfoPresenterView;

public interface TimelineFragmentFactory {

    TimelineDashboardAdapter create(TimelineInfoPresenterView timelineInfoPresenterView, TimelineView timelineView);
}
