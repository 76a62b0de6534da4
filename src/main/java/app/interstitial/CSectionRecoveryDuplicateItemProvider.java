/*
 * Returns the duplicate C-section recovery item, which TimelineItems builds with the same label,
 * icon and visibility as the non-duplicate one.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class CSectionRecoveryDuplicateItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.cSectionRecoveryDuplicate());
    }
}
