/*
 * Maps a note timeline entry to a UI model. The subtype selects an AddEntryData note for the
 * header text and icon, the entry value becomes the primary text, and remove and edit actions
 * follow the resource-based ones. Colors come from the resolver by entry type.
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

public class NoteTimelineMapper extends BaseMapper {
    private Resources resources;
    private TimelineColorResolver titleProvider;
    public NoteTimelineMapper(Resources resources, DateResolver dateResolver, TypeResolver typeResolver, TimelineColorResolver titleProvider) {
        super(dateResolver, typeResolver);
        this.resources = resources;
        this.titleProvider = titleProvider;
    }
    @Override
    public TimelineUiModel map(TimelineModel timelineModel) {
        // The subtype becomes an int note id, which is used for the lookup and also passed as the
        // bottom margin value.
        int id = AppUtils.asInteger(timelineModel.getSubtypeObject());
        AddEntryData data = AddEntryData.getNote(id);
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
     * Returns null for a null value, otherwise its String.valueOf text, such as "3.5" for a Double
     * 3.5.
     */
    protected String getValueText(TimelineModel model) {
        if (model.getValueObject() == null) {
            return null;
        }
        return String.valueOf(model.getValueObject());
    }
}
