/*
 * Maps one targeting criterion from JSON. toUi copies it into a TargetCriterionUi, turning a null
 * category name or display text into an empty string.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.dordevan.community.data.model.ui.TargetCriterionUi
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "display_text" feeds the property named text, not one named displayText.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class TargetCriterion(
  @Json(name = "criterion_id") val criterionId: Int = 0,
  @Json(name = "category_id") val categoryId: Int = 0,
  @Json(name = "category_name") val categoryName: String?,
  @Json(name = "display_text") val text: String?,
  @Json(name = "option_id") val optionId: Int = 0
) {
  fun toUi(): TargetCriterionUi {
    return TargetCriterionUi(
      criterionId = criterionId,
      categoryId = categoryId,
      categoryName = categoryName ?: "",
      text = text ?: "",
      optionId = optionId
    )
  }
}
