/*
 * Holds a task update reply: progress (default -1) and goal progress (default GoalProgress()).
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskUpdateResponse(
  val progress: Int = -1,
  @Json(name = "goal_progress")
  val goalProgress: GoalProgress = GoalProgress(),
)
