package timeline;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;

public abstract class BabyWeightItemProvider implements dl.e_2 {
    /**
     * Each call builds a new baby weight item and passes it to dl.d_2.c.
     */
    public static TimelineMessageItem resolve() {
        return dl.d_2.c(TimelineItemFactory.babyWeightItem());
    }
}
