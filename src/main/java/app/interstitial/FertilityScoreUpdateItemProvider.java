/*
 * Returns the fertility score update item, the only TimelineItems entry built with a null icon.
 * The item itself must still be non-null.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class FertilityScoreUpdateItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.fertilityScoreUpdate());
    }
}
