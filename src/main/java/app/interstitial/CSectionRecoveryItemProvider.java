/*
 * Static factory for the C-section recovery item. Each call yields a new instance, and a null
 * result throws.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class CSectionRecoveryItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.cSectionRecovery());
    }
}
