package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class MedicationsItemProvider implements e_2 {

    /**
     * Shares the MEDICATIONS icon with the custom medication item.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.medications());
    }
}
