package qi;

import com.britezo.fertility.R;
import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import com.britezo.fertility.ui.Icons;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The timeline's diary component (label and icon), keyed by its item type in the component's
 * timeline item map. Each call builds a new item.
 */
public abstract class DiaryItemProvider implements Provider {
    public static TimelineMessageItem create() {
        return Preconditions.checkNotNullFromProvides(new TimelineMessageItem(R.string.timeline_item_diary, Icons.NOTE, true));
    }
}
