/*
 * Supplies a MetaMapper from TimelineComponentFactory.createAlternate, which wraps the context's
 * resources and the date, type and color resolvers in a NoteTimelineMapper. A null result makes
 * checkNotNullFromProvides throw.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class AlternateComponentProvider implements Provider {

    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createAlternate(context, dateResolver, typeResolver, colorResolver));
    }
}
