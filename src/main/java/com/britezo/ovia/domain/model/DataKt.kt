/*
 * Defaults shared by Data: an empty datetime, and the child id value that marks no child.
 */
package com.britezo.ovia.domain.model

const val EMPTY_STRING = ""

const val VALUE_UNDEFINED = -1
