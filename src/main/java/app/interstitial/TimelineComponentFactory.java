/*
 * Builds the mappers that the provider classes in this package hand out, each method passing its
 * arguments to one concrete mapper constructor. Where a Context is taken, only its Resources reach
 * the mapper. Every method returns a new instance per call and does no null checks of its own. The
 * calling providers wrap each result in checkNotNullFromProvides.
 */
package app.interstitial;

import android.content.Context;
import com.britezo.fertility.application.FertilityPrefs;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import app.timeline.mapper.MilestoneTimelineMapper;
import app.timeline.mapper.NoteTimelineMapper;
import fertility.ApplicationTimelineComponent;
import timeline.mapper.BaseMapper;
import timeline.mapper.DateResolver;
import timeline.mapper.MetaMapper;
import timeline.mapper.SponsorMapper;
import timeline.mapper.TypeResolver;

public abstract class TimelineComponentFactory {

    /**
     * createPrimary and createSecondary build the same BaseMapper from the same arguments and
     * differ only in which provider calls them.
     */
    static MetaMapper createPrimary(DateResolver dateResolver, TypeResolver typeResolver) {
        return new BaseMapper(dateResolver, typeResolver);
    }

    static MetaMapper createSecondary(DateResolver dateResolver, TypeResolver typeResolver) {
        return new BaseMapper(dateResolver, typeResolver);
    }

    static MetaMapper createWithContext(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        // SponsorMapper takes the resolvers before the resources, the reverse of the other mappers
        // built from resources, so keep that order when changing arguments.
        return new SponsorMapper(dateResolver, typeResolver, context.getResources(), colorResolver, componentResolver);
    }

    static MetaMapper createApplication(Context context, FertilityPrefs fertilityPrefs, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return new ApplicationTimelineComponent(context.getResources(), fertilityPrefs, dateResolver, typeResolver, colorResolver, componentResolver);
    }

    static MetaMapper createSimple(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return new MilestoneTimelineMapper(context.getResources(), dateResolver, typeResolver, colorResolver);
    }

    static MetaMapper createAlternate(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver) {
        return new NoteTimelineMapper(context.getResources(), dateResolver, typeResolver, colorResolver);
    }

    /**
     * Same construction as createWithContext, but declared to return SponsorMapper so that
     * ConfiguredComponentProvider can expose the concrete type.
     */
    static SponsorMapper createConfigured(Context context, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver colorResolver, TimelineComponentResolver componentResolver) {
        return new SponsorMapper(dateResolver, typeResolver, context.getResources(), colorResolver, componentResolver);
    }
}
