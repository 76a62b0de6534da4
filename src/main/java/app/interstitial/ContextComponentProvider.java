package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class ContextComponentProvider implements e_2 {

    /**
     * Declared as MetaMapper although the factory builds a SponsorMapper. Use
     * ConfiguredComponentProvider where the concrete type is needed.
     */
    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return (MetaMapper) d_2.c(TimelineComponentFactory.createWithContext(context, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
