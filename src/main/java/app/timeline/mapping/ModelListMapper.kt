package app.timeline.mapping

import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.mapper.MetaTypeDispatcher

/**
 * Turns one timeline response into the cards the list shows, each through the mapper its type
 * resolves to. Entries of the header data type (1063, the property the timeline header is read
 * from) are kept apart as header items instead of cards. It maps the header property's own
 * response (its entries) the same way, for the pregnancy timeline.
 */
class ModelListMapper(private val dispatcher: MetaTypeDispatcher) : TimelineResponseMapper {

    fun mapModelList(models: List<TimelineModel>): Result {
        val timelineList = ArrayList<TimelineUiModel>(models.size)
        val headerItems = ArrayList<TimelineUiModel>()
        for (model in models) {
            val uiModel = dispatcher.map(model)
            if (model.type == HEADER_DATA_TYPE) headerItems.add(uiModel) else timelineList.add(uiModel)
        }
        return Result(timelineList, headerItems)
    }

    override fun mapResponseData(data: List<Data?>): List<TimelineUiModel> =
        data.mapNotNull { TimelineModel.createFromResponseData(it) }.map { dispatcher.map(it) }

    class Result(
        val timelineList: List<TimelineUiModel>,
        val headerItems: List<TimelineUiModel>
    )

    companion object {
        private const val HEADER_DATA_TYPE = 1063
    }
}
