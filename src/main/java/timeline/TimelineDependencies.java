/*
 * Declares three factory interfaces that build timeline adapter and presenter objects from views,
 * handlers and an interstitials controller. It also has a static helper that builds the remote
 * timeline data source from the REST service.
 */
package timeline;

import com.dordevan.pregnancy.ui.fragment.timeline.TimelineActionHandler;
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineAdapter;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.PregnancyTimelineView;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineItemPresenter;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineMvpView;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenter;
import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.timeline.datasource.RemoteTimelineDataSource;
import com.britezo.ovia.timeline.datasource.TimelineDataSource;
import com.britezo.ovia.timeline.mvp.TimelineActionsView;
import com.britezo.ovia.timeline.util.InterstitialsController;

/**
 * TimelinePresenterFactory returns a PregnancyTimelineAdapter and TimelineViewModelFactory returns a
 * TimelineItemPresenter. Rely on the return types rather than the interface names.
 */
public abstract class TimelineDependencies {

    /**
     * Both the action handler and the MVP view are supplied per call, so one factory can build
     * adapters for different views.
     */
    public interface TimelinePresenterFactory {
        PregnancyTimelineAdapter create(TimelineActionHandler actionHandler, TimelineMvpView mvpView);
    }

    public interface TimelineViewModelFactory {
        TimelineItemPresenter create(TimelineActionsView mvpView);
    }

    /**
     * Takes the wrapper view together with the interstitials controller that the returned
     * presenter is built with.
     */
    public interface TimelineControllerFactory {
        TimelinePresenter create(PregnancyTimelineView pregnancyTimelineWrapperView, InterstitialsController interstitialsController);
    }

    /**
     * Package-private, so TimelineDataSourceProvider in this package reaches it; each call wraps
     * the given api in a new RemoteTimelineDataSource.
     */
    static TimelineDataSource createTimelineDataSource(OviaRestService api) {
        return new RemoteTimelineDataSource(api);
    }
}
