package qi;

import com.britezo.fertility.R;
import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import com.britezo.ovia.utils.OviaIcons;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The timeline's tracking component (label and icon), keyed by its item type in the component's
 * timeline item map. Each call builds a new item.
 */
public abstract class TrackingItemProvider implements Provider {
    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(new TimelineMessageItem(R.string.timeline_item_tracking, OviaIcons.ACTIVITY, true));
    }
}
