package timeline;

import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.timeline.datasource.TimelineDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class TimelineDataSourceProvider implements Provider {
    /**
     * Each call creates a new data source and passes it to Preconditions.checkNotNullFromProvides.
     */
    public static TimelineDataSource timelineDataSource(OviaRestService api) {
        return Preconditions.checkNotNullFromProvides(TimelineDependencies.createTimelineDataSource(api));
    }
}
