package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.SponsorMapper;
import timeline.mapper.TypeResolver;

public abstract class ConfiguredComponentProvider implements e_2 {

    /**
     * Returns the concrete SponsorMapper type; construction matches ContextComponentProvider
     * argument for argument.
     */
    public static SponsorMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return (SponsorMapper) d_2.c(TimelineComponentFactory.createConfigured(context, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
