/*
 * Gives the checklist container holders a shared base. Any subclass that does not override
 * createChildFactory builds its child views through a ChecklistAdapterFactory.
 */
package app.ui.checklist

import android.view.ViewGroup
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.viewholder.AdapterFactoryBase
import app.viewholder.ContainerViewHolder

internal abstract class BaseChildListAdapter(
    parent: ViewGroup,
    list: List<BaseItem?>?,
    listener: ActorListener?
) : ContainerViewHolder(parent, list, listener) {
    override fun createChildFactory(): AdapterFactoryBase {
        return ChecklistAdapterFactory()
    }
}
