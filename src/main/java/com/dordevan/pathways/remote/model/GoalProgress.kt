package com.dordevan.pathways.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A key that is absent from the JSON leaves its field at -1.
 */
@JsonClass(generateAdapter = true)
class GoalProgress(
  @Json(name = "goal_id") val goalId: Int = -1,
  val progress: Int = -1
)
