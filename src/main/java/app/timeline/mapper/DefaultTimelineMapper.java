/*
 * Copies a timeline entry's raw fields straight into a UI model, with no date handling, colors,
 * icons or actions.
 */
package app.timeline.mapper;

import com.britezo.ovia.timeline.datasource.TimelineModel;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import timeline.mapper.MetaMapper;
import timeline.mapper.TypeResolver;

import timeline2.TimelineUiModelBuilder;

public class DefaultTimelineMapper implements MetaMapper {
    private TypeResolver builder;
    public DefaultTimelineMapper(TypeResolver builder) {
        this.builder = builder;
    }
    @Override
    public TimelineUiModel map(TimelineModel timelineModel) {
        // The builder receives only the type resolver, with null as its second argument, and the
        // entry type goes in as the item id.
        return new TimelineUiModelBuilder(builder,null)
                .setPId(timelineModel.getType())
                .setSubType(timelineModel.getSubtypeObject())
                .setTitle(timelineModel.getCategory())
                .setPayload(timelineModel.getValueObject())
                .setPrimaryText(timelineModel.getText())
                .setTimestamp(timelineModel.getTimestamp())
                .build();
    }
}
