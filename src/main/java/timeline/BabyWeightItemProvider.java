package timeline;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class BabyWeightItemProvider implements Provider {
    /**
     * Each call builds a new baby weight item and passes it to Preconditions.checkNotNullFromProvides.
     */
    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItemFactory.babyWeightItem());
    }
}
