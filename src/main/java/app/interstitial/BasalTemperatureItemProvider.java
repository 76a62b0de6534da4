/*
 * Returns a fresh basal temperature item from TimelineItems on each call and rejects a null result
 * through checkNotNullFromProvides.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class BasalTemperatureItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.basalTemperature());
    }
}
