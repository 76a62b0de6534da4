/*
 * Returns a new sexual activity item from TimelineItems and throws NullPointerException through
 * checkNotNullFromProvides if the item is null.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class SexualActivityItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.sexualActivity());
    }
}
