package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class AlternateComponentProvider implements e_2 {

    /**
     * Builds a NoteTimelineMapper from the same four inputs as SimpleComponentProvider.
     */
    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return (MetaMapper) d_2.c(TimelineComponentFactory.createAlternate(context, dateResolver, typeResolver, colorResolver));
    }
}
