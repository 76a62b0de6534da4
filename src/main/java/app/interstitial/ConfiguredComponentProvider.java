/*
 * Supplies a SponsorMapper, declared as SponsorMapper and not as MetaMapper.
 * TimelineComponentFactory.createConfigured builds it from the context's resources and four
 * resolvers, and the null check throws before a null value can be handed out.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.SponsorMapper;
import timeline.mapper.TypeResolver;

public abstract class ConfiguredComponentProvider implements Provider {

    public static SponsorMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createConfigured(context, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
