/*
 * Maps a numeric view type to the view holder that renders it, falling back to the base factory
 * for any code it does not recognise.
 */
package app.provider.list

import analytics.ActorListener
import android.view.ViewGroup
import app.viewholder.AdapterFactoryBase
import app.viewholder.BaseViewHolder

class ProviderHolderFactory(actorListener: ActorListener?) : AdapterFactoryBase(actorListener) {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, list: List<Int>?): BaseViewHolder =
            if (viewType == 3) {
                ProviderInfoHolder(parent, actorListener)
            } else {
                when (viewType) {
                    2147483441 -> RadioButtonHolder(parent)
                    2147483442 -> LocationRadioHolder(parent, actorListener)
                    2147483443 -> AddActorHolder(parent, actorListener)
                    // Of the holders built here, only the two adapters receive the list argument.
                    2147483444 -> VerticalActorAdapter(parent, list, actorListener)
                    2147483445 -> PaddedActorAdapter(parent, list, actorListener)
                    2147483446 -> ProviderInfoItemHolder(parent, actorListener)
                    else -> super.createViewHolder(viewType, parent, list)
                }
            }
}
