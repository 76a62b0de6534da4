/*
 * Holds a criterion id and its optional options, read through the Moshi adapter that @JsonClass
 * requests; toSelectableOptions turns null options into an empty OptionList, with every option
 * unselected.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import app.quiz2.OptionList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class Criteria(
    @Json(name = "criterion_id") val criterionId: Int = 0,
    val options: List<Option>?,
) {
    fun toSelectableOptions(): OptionList {
        return OptionList(options?.map { it.toSelectable() }.orEmpty())
    }
}
