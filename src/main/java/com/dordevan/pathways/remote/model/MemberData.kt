/*
 * Top-level member response with overall progress, groups of goals and an optional error message,
 * converted into a Pathway.
 */
package com.dordevan.pathways.remote.model

import kotlinx.collections.immutable.toPersistentList
import app.goals.Pathway
import com.squareup.moshi.JsonClass

/**
 * API response returns a `progress` value which is an integer.
 */
@JsonClass(generateAdapter = true)
class MemberData(
  val progress: Int,
  val groups: List<Group>,
  val error: String?
) {
  /**
   * A null error and an empty string both count as no error.
   */
  fun hasError(): Boolean =
    !error.isNullOrEmpty()

  fun toDomain(): Pathway =
    Pathway(
      progress,
      groups.map { it.title }.toPersistentList(),
      groups.map { it.toDomain() }
    )
}
