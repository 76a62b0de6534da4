package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class TtcTipsItemProvider implements e_2 {

    /**
     * Item definition lives in TimelineItems.ttcTips(); edit it there.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.ttcTips());
    }
}
