/*
 * Maps a milestone timeline entry to a UI model. The entry's subtype selects an AddEntryData
 * milestone, which supplies the header text and icon, and the entry's value becomes the primary
 * text. Each mapped entry gets remove and edit actions after the resource-based ones, and its
 * color comes from the resolver by type.
 */
package app.timeline.mapper;

import android.content.res.Resources;

import com.dordevan.pregnancy.model.AddEntryData;
import com.dordevan.pregnancy.ui.utils.Icons;
import com.britezo.ovia.timeline.datasource.TimelineModel;
import com.britezo.ovia.timeline.ui.TimelineColorResolver;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;
import com.britezo.ovia.utils.AppUtils;

import timeline.mapper.BaseMapper;
import timeline.mapper.DateResolver;
import timeline.mapper.TypeResolver;

public class MilestoneTimelineMapper extends BaseMapper {
    private Resources resources;
    private final TimelineColorResolver titleProvider;
    public MilestoneTimelineMapper(Resources resources, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver titleProvider) {
        super(dateResolver, typeResolver);
        this.resources = resources;
        this.titleProvider = titleProvider;
    }

    @Override
    public TimelineUiModel map(TimelineModel timelineModel) {
        // The subtype is converted to an int milestone id, which is used for the lookup and also
        // passed as the bottom margin value.
        int id = AppUtils.asInteger(timelineModel.getSubtypeObject());
        AddEntryData data = AddEntryData.getMilestone(id);
        Icons icons = data.getIcon();
        // Priority is fixed at 2104, and the top margin setter receives the entry type as it is.
        return super.buildBaseModel(timelineModel)
                .setPriority(2104)
                .setTextColor(titleProvider.resolveColor(timelineModel.getType()))
                .setHeaderText(data.getText(resources))
                .setTopMargin(timelineModel.getType())
                .setBottomMargin(id)
                .setHashedHeaderKey(icons.get(resources))
                .setPrimaryText(getValueText(timelineModel))


                .addActionsFrom(resources, timelineModel)
                .addActionFromString(resources, "remove")
                .addActionFromString(resources, "edit")

                .build();
    }
    /**
     * A null value gives null text; any other value is converted with String.valueOf, so 42
     * becomes "42".
     */
    protected String getValueText(TimelineModel model) {
        if (model.getValueObject() == null) {
            return null;
        }
        return String.valueOf(model.getValueObject());
    }
}
