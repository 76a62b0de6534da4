package timeline;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class ArticleFeedItemProvider implements Provider {
    /**
     * Each call builds a new article feed item and passes it to Preconditions.checkNotNullFromProvides.
     */
    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItemFactory.articleFeedItem());
    }
}
