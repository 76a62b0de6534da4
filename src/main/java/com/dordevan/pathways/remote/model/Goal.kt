/*
 * Remote goal record holding its tasks, which converts itself into the domain goal.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Goal(
  val id: Int,
  val title: String,
  val slug: String,
  val progress: Int,
  val tasks: List<Task>
) {
  /**
   * Arguments are positional, with slug ahead of title, and each task is converted on its own.
   */
  fun toDomain(): app.goals.Goal =
    app.goals.Goal(
      id,
      slug,
      title,
      progress,
      tasks.map { it.toDomain() }
    )
}
