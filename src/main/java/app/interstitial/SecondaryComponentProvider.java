package app.interstitial;

import dl.d_2;
import dl.e_2;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

public abstract class SecondaryComponentProvider implements e_2 {

    /**
     * Resolvers pass straight through to TimelineComponentFactory.createSecondary, which builds a
     * BaseMapper.
     */
    public static MetaMapper provide(DateResolver dateResolver, TypeResolver typeResolver) {
        return (MetaMapper) d_2.c(TimelineComponentFactory.createSecondary(dateResolver, typeResolver));
    }
}
