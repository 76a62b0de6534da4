/*
 * Holds one health event: an integer id, a date string and a name.
 */
package com.britezo.ovia.ui.fragment.more.debug

data class HealthEvent(val id: Int, val date: String, val name: String) {
}
