/*
 * Remote task whose complete and content keys fill isComplete and _content, converted into a
 * Notice by id, flag and content.
 */
package com.dordevan.pathways.remote.model

import app.goals.Notice
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Task(
  val id: Long,
  @Json(name = "complete")
  val isComplete: Boolean,
  @Json(name = "content")
  val _content: String
) {
  fun toDomain() =
    Notice(id, isComplete, _content)
}
