package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class VaginalDeliveryRecoveryItemProvider implements e_2 {

    /**
     * Content is identical to the item from VaginalDeliveryRecoveryDuplicateItemProvider.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.vaginalDeliveryRecovery());
    }
}
