package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class SexualActivityItemProvider implements e_2 {

    /**
     * Wraps TimelineItems.sexualActivity(); the item has a title and icon.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.sexualActivity());
    }
}
