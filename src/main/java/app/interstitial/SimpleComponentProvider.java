/*
 * Supplies a MetaMapper that createSimple builds as a MilestoneTimelineMapper from the context's
 * resources and the date, type and color resolvers. Unlike the variants that take a component
 * resolver, it needs no TimelineComponentResolver.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class SimpleComponentProvider implements Provider {

    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createSimple(context, dateResolver, typeResolver, colorResolver));
    }
}
