/*
 * Data for one settings row: its label, a visibility flag and optional colors, reported as item
 * type 0.
 */
package app.settings.views

class RowModel(
    val label: String,
    var enabled: Boolean = true,
    val backgroundColor: Int? = null,
    val textColor: Int? = null,
) : TypedItem {
    override fun getType(): Int = 0
}
