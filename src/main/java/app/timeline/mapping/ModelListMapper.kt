package app.timeline.mapping

import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.mapper.MetaTypeDispatcher

/**
 * Turns one timeline response into the cards the list shows, each through the mapper its type
 * resolves to. Entries of the header data type (1063, the property the timeline header is read
 * from) are kept apart as header items instead of cards.
 */
class ModelListMapper(private val dispatcher: MetaTypeDispatcher) {

    fun mapModelList(models: List<TimelineModel>): Result {
        val timelineList = ArrayList<TimelineUiModel>(models.size)
        val headerItems = ArrayList<TimelineUiModel>()
        for (model in models) {
            val uiModel = dispatcher.map(model)
            if (model.type == HEADER_DATA_TYPE) headerItems.add(uiModel) else timelineList.add(uiModel)
        }
        return Result(timelineList, headerItems)
    }

    class Result(
        val timelineList: List<TimelineUiModel>,
        val headerItems: List<TimelineUiModel>
    )

    companion object {
        private const val HEADER_DATA_TYPE = 1063
    }
}
