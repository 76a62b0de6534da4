/*
 * Holds any value together with enabled and visible flags, enabled defaulting to false.
 */
package com.britezo.ovia.viewmodel

class ContentHolder(val value: Any?, val isEnabled: Boolean = false, val isVisible: Boolean = true) {
}
