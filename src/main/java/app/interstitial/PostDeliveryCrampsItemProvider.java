/*
 * Returns a new post-delivery cramps item, which uses the low contraction icon. A null result
 * throws NullPointerException.
 */
package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class PostDeliveryCrampsItemProvider implements Provider {

    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(TimelineItems.INSTANCE.postDeliveryCramps());
    }
}
