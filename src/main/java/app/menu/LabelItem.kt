/*
 * List item of type 3 that carries a single label string.
 */
package app.menu

import app.settings.views.TypedItem

class LabelItem(val label: String) : TypedItem {
    override fun getType(): Int = 3
}
