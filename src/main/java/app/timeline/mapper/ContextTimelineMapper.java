/*
 * Maps a timeline entry to a collapsed UI model. Its text color, header icon key and header text
 * all depend on the entry's type, and its actions are built from Android resources.
 */
package app.timeline.mapper;

import android.content.Context;
import android.content.res.Resources;

import com.britezo.ovia.timeline.datasource.TimelineModel;
import com.britezo.ovia.timeline.ui.IconProvider;
import com.britezo.ovia.timeline.ui.TitleColorProvider;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import timeline.mapper.BaseMapper;
import timeline.mapper.DateResolver;
import timeline.mapper.TypeResolver;

public class ContextTimelineMapper extends BaseMapper {
    private Resources resources;
    /**
     * Both providers are looked up by the entry's type.
     */
    private TitleColorProvider titleProvider;
    private IconProvider iconProvider;
    public ContextTimelineMapper(Context context, DateResolver dateResolver, TypeResolver typeResolver, TitleColorProvider titleProvider,
                                 IconProvider iconProvider) {
        super(dateResolver, typeResolver);
        // Only the Resources are kept. The actions added in map are built from them.
        resources = context.getResources();
        this.titleProvider = titleProvider;
        this.iconProvider = iconProvider;
    }
    @Override
    public TimelineUiModel map(TimelineModel timelineModel) {
        // The chained setters act on the builder returned by buildBaseModel, which supplies the
        // common fields before build.
        return super.buildBaseModel(timelineModel).setExpanded(false).setTextColor(titleProvider.getColor(timelineModel.getType()))
                .setHashedHeaderKey(iconProvider.getIcon(timelineModel.getType())).setHeaderText(iconProvider.getHeaderText(timelineModel.getType()))
                .addActionsFrom(resources, timelineModel).build();
    }
}
