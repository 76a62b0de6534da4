package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class NotesItemProvider implements e_2 {

    /**
     * Item definition lives in TimelineItems.notes(); edit it there.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.notes());
    }
}
