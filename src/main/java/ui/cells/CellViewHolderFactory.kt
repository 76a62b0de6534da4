/*
 * Picks the view holder for each view-type code, passing the actor listener and child types to the
 * cells that take them; unmatched codes go to the base factory.
 */
package ui.cells

import android.view.ViewGroup
import analytics.ActorListener
import app.viewholder.AdapterFactoryBase
import app.viewholder.BaseViewHolder

class CellViewHolderFactory(actorListener: ActorListener?) : AdapterFactoryBase(actorListener) {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, childTypes: List<Int>?): BaseViewHolder {
        // View types handled here; everything else goes to the base factory
        return when (viewType) {
            // These two codes both build a column cell.
            2147483345 -> ColumnCell(parent, childTypes, actorListener)
            2147483346 -> ColumnCell(parent, childTypes, actorListener)
            2147483344 -> CheckboxHolder(parent, actorListener)
            5 -> ToggleHolder(parent)
            else -> super.createViewHolder(viewType, parent, childTypes)
        }
    }
}
