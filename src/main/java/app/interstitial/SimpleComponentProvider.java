package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class SimpleComponentProvider implements e_2 {

    /**
     * Builds a MilestoneTimelineMapper; unlike the sponsor providers, no component resolver is
     * needed.
     */
    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return (MetaMapper) d_2.c(TimelineComponentFactory.createSimple(context, dateResolver, typeResolver, colorResolver));
    }
}
