/*
 * Holds an optional value with an integer position and an optional code.
 */
package com.dordevan.branding.theme.views

class TaggedValue(
  val value: Any?,
  val position: Int,
  val code: Int? = null,
)
