package timeline;

import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.timeline.datasource.TimelineDataSource;

public abstract class TimelineDataSourceProvider implements dl.e_2 {
    /**
     * Each call creates a new data source and passes it to dl.d_2.c.
     */
    public static TimelineDataSource timelineDataSource(OviaRestService api) {
        return dl.d_2.c(TimelineDependencies.createTimelineDataSource(api));
    }
}
