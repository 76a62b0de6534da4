package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class CycleItemProvider implements e_2 {

    /**
     * Item uses R.string.cycle, the same title insight() also uses.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.cycle());
    }
}
