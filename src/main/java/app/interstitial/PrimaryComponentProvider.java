/*
 * Supplies a MetaMapper from createPrimary, which builds a plain BaseMapper from only the date and
 * type resolvers, with no context or resources.
 */
package app.interstitial;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class PrimaryComponentProvider implements Provider {

    public static MetaMapper provide(DateResolver dateResolver, TypeResolver typeResolver) {
        return Preconditions.checkNotNullFromProvides(TimelineComponentFactory.createPrimary(dateResolver, typeResolver));
    }
}
