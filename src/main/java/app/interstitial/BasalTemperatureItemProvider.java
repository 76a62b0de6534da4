package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class BasalTemperatureItemProvider implements e_2 {

    /**
     * Wraps TimelineItems.basalTemperature(); the item uses the four-argument constructor.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.basalTemperature());
    }
}
