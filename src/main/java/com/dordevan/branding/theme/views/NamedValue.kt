/*
 * Holds a name paired with an optional value of any type.
 */
package com.dordevan.branding.theme.views

class NamedValue(
  val name: String,
  val value: Any?,
)
