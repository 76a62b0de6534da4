package app.ui.checklist

import analytics.ActorListener
import android.view.ViewGroup
import app.layout.elements.BaseItem
import app.viewholder.AdapterFactoryBase
import app.viewholder.BaseViewHolder

/**
 * Checklist holders: text (1) and check box (5) children, and rows of them. A row with a toggle
 * child is a program enrollment row, a row whose second child is text a notification row, any
 * other row an icon row.
 */
class ChecklistAdapterFactory @JvmOverloads constructor(listener: ActorListener? = null) :
    AdapterFactoryBase(listener) {

    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(viewType: Int, parent: ViewGroup, childTypes: List<Int>?): BaseViewHolder {
        val children = childTypes as List<BaseItem?>?
        return when {
            viewType == 1 -> TextChildViewHolder(parent, actorListener)
            viewType == 5 -> CheckboxViewHolder(parent)
            childTypes.isNullOrEmpty() -> super.createViewHolder(viewType, parent, childTypes)
            childTypes.contains(5) -> ProgramEnrollmentAdapter(parent, children as List<BaseItem>?, actorListener)
            childTypes.size > 1 && childTypes[1] == 1 -> NotificationChildAdapter(parent, children, actorListener)
            else -> IconChildAdapter(parent, children, actorListener)
        }
    }
}
