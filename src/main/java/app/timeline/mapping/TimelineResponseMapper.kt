package app.timeline.mapping

import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.timeline.uimodel.TimelineUiModel

/**
 * Turns the entries of one property response (the timeline header's, 1063) into the header items
 * the pregnancy timeline presenter reads.
 */
interface TimelineResponseMapper {
    fun mapResponseData(data: List<Data?>): List<TimelineUiModel>
}
