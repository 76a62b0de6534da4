/*
 * Returns the duplicate vaginal delivery recovery item, which matches the non-duplicate one in
 * label, icon and visibility but is a separate object.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class VaginalDeliveryRecoveryDuplicateItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.vaginalDeliveryRecoveryDuplicate());
    }
}
