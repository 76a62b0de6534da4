/*
 * A list row showing a text label, typed 1 so it differs from BabyNameItem's 0.
 */
package app.ralrimex.vote

import app.settings.views.TypedItem

class HeaderItem(val label: String) : TypedItem {
    override fun getType(): Int {
        return 1
    }
}
