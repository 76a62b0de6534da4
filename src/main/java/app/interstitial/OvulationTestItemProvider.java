package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class OvulationTestItemProvider implements e_2 {

    /**
     * This item is built with the three-argument constructor, unlike most.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.ovulationTest());
    }
}
