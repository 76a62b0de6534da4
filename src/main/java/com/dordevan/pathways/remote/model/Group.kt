/*
 * Remote group of goals under a title, converted into a GoalGroup that holds a persistent list of
 * domain goals.
 */
package com.dordevan.pathways.remote.model

import kotlinx.collections.immutable.toPersistentList
import app.goals.GoalGroup
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Group(
  val title: String,
  val goals: List<Goal>
) {
  fun toDomain() =
    GoalGroup(
      title, goals.map {
        it.toDomain()
      }.toPersistentList()
    )
}
