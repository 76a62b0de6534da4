package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

/**
 * Maps one timeline entry to the UI model of its card; MetaTypeDispatcher picks one per type.
 */
interface MetaMapper {
    fun map(model: TimelineModel): TimelineUiModel
}
