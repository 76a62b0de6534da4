/*
 * Supplies a MetaMapper that createWithContext builds as a SponsorMapper from the same inputs
 * createConfigured uses. Only the declared return type differs, so callers of this method see only
 * the MetaMapper interface. A null result throws.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class ContextComponentProvider implements Provider {

    public static MetaMapper provide(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createWithContext(context, dateResolver, typeResolver, colorResolver, componentResolver));
    }
}
