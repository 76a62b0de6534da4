/*
 * Maps a timeline model to the weeks UI model: base fields from the parent mapper, a fixed
 * priority, the model's actions, and an action URL formatted with a weeks count.
 */
package app.timeline.mapper

import android.content.Context
import android.content.res.Resources
import com.squareup.phrase.Phrase
import app.weightchart.resources.ChartIds
import com.britezo.ovia.timeline.datasource.TimelineModel
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import timeline.mapper.BaseMapper
import timeline.mapper.DateResolver
import timeline.mapper.TypeResolver
import timeline.body.BodyResolver

class TimelineWeeksUiModelMapper(
    context: Context,
    bodyResolver: BodyResolver?,
    dateResolver: DateResolver,
    typesResolver: TypeResolver
) : BaseMapper(
    dateResolver = dateResolver,
    typesResolver = typesResolver,
    bodyResolver = bodyResolver
) {

    private val resources: Resources = context.resources

    override fun map(model: TimelineModel): TimelineUiModel {
        // Only digits are kept, so "Week 12" becomes "12", and a null title2 stays null until
        // orEmpty below turns it into an empty string.
        val title2 = model.title2?.filter(Char::isDigit)
        // Phrase fills the number_weeks key in the resource pattern, and put throws if that
        // pattern has no such key.
        val url = Phrase.from(resources, ChartIds.weeks_count_format).put("number_weeks", title2.orEmpty()).format().toString()
        return buildBaseModel(model)
            .setPriority(2104)
            .addActionsFrom(resources, model)
            .setActionUrl(url)
            .build()
    }

}
