package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class VaginalBleedingDischargeItemProvider implements e_2 {

    /**
     * Wraps TimelineItems.vaginalBleedingDischarge(), a new item per call there.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.vaginalBleedingDischarge());
    }
}
