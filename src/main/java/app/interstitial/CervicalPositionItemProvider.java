package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class CervicalPositionItemProvider implements e_2 {

    /**
     * Shares the PANTS icon with the cervical fluid item.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.cervicalPosition());
    }
}
