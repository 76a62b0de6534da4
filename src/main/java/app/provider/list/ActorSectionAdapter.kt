/*
 * Container of actor cells whose child holders come from a ProviderHolderFactory built with a null
 * argument; subclasses only change the container's layout.
 */
package app.provider.list

import analytics.ActorListener
import android.view.ViewGroup
import app.viewholder.AdapterFactoryBase
import app.viewholder.ContainerViewHolder

abstract class ActorSectionAdapter(
    parent: ViewGroup,
    list: List<*>?,
    listener: ActorListener?
) : ContainerViewHolder(parent, list, listener) {

    override fun createChildFactory(): AdapterFactoryBase {
        return ProviderHolderFactory(null)
    }
}
