package app.interstitial;

import android.content.Context;
import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class ApplicationComponentProvider implements e_2 {

    /**
     * The only provider needing FertilityPrefs. The mapper receives the context's resources, never
     * the context itself.
     */
    public static MetaMapper provide(Context context, FertilityPrefs fertilityPrefs, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return (MetaMapper) d_2.c(TimelineComponentFactory.createApplication(context, fertilityPrefs, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
