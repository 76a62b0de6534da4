/*
 * Returns a new cervical fluid item, which shares the pants icon with cervical position. A null
 * result throws.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class CervicalFluidItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.cervicalFluid());
    }
}
