package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class CervicalFluidItemProvider implements e_2 {

    /**
     * Shares the PANTS icon with the cervical position item.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.cervicalFluid());
    }
}
