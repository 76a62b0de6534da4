/*
 * Supplies the application-level MetaMapper by passing all six dependencies unchanged to
 * TimelineComponentFactory.createApplication. That method builds an ApplicationTimelineComponent
 * from the context's resources, the prefs and the resolvers.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class ApplicationComponentProvider implements Provider {

    public static MetaMapper provide(Context context, FertilityPrefs fertilityPrefs, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        // checkNotNullFromProvides turns a null factory result into an immediate
        // NullPointerException, so null is never passed on to whatever injects this mapper.
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createApplication(context, fertilityPrefs, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
