package app.interstitial;

import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import dl.d_2;
import dl.e_2;

public abstract class FertilityScoreUpdateItemProvider implements e_2 {

    /**
     * This item has a null icon; its title is fertility_score_update.
     */
    public static TimelineMessageItem create() {
        return (TimelineMessageItem) d_2.c(TimelineItems.INSTANCE.fertilityScoreUpdate());
    }
}
