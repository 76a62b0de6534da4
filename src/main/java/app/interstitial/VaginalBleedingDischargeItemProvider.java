/*
 * Returns a new vaginal bleeding and discharge item, drawn with the blood icon from OviaIcons. A
 * null result throws.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class VaginalBleedingDischargeItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.vaginalBleedingDischarge());
    }
}
