/*
 * Returns a new ovulation test item from TimelineItems. checkNotNullFromProvides throws
 * NullPointerException if no item comes back.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class OvulationTestItemProvider implements Provider {

    /**
     * This item starts hidden (visible false), unlike most.
     */
    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.ovulationTest());
    }
}
