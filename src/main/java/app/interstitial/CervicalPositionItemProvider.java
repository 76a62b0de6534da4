/*
 * Returns a new cervical position item from TimelineItems; checkNotNullFromProvides throws
 * NullPointerException if that item is null.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class CervicalPositionItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.cervicalPosition());
    }
}
