/*
 * Binds one provider info item. The init block registers an image view and six text views, each
 * under a string key and a resource id. bindChild then adds one visibility rule on top of the
 * parent class's binding, and it compares a child's title with the phone key registered here.
 */
package app.provider.list

import analytics.ActorListener
import android.view.ViewGroup
import app.layout.elements.BaseItem
import app.layout.elements.LayoutElement
import app.ui.ViewUtils
import app.viewholder.BaseViewHolder
import resources.LayoutIds
import resources.ResourceIds

class ProviderInfoItemHolder(parent: ViewGroup, actorListener: ActorListener)
    : GroupedActorHolder(parent, viewType, actorListener) {

    companion object {
        private val viewType = LayoutIds.providerInfoItem
    }

    init {
        registerImageView("providerImage", ResourceIds.providerImage)
        registerTextView("providerNameAndDegree", ResourceIds.providerNameAndDegree)
        registerTextView("providerSpecialty", ResourceIds.providerSpecialty)
        registerTextView("providerLocationIcon", ResourceIds.providerLocationIcon)
        registerTextView("providerLocationName", ResourceIds.providerLocationName)
        registerTextView("providerLocationAddress", ResourceIds.providerLocationAddress)
        registerTextView("providerLocationPhone", ResourceIds.providerLocationPhone)
    }

    override fun bindChild(viewHolder: BaseViewHolder, childModel: BaseItem) {
        // The parent binding runs first, so the visibility set below is the last change made to
        // the view.
        super.bindChild(viewHolder, childModel)
        when {
            // The phone row is hidden only for type 1 items that have no text.
            "providerLocationPhone" == childModel.title ->
                ViewUtils.setVisibleOrGone(viewHolder.itemView,
                        childModel.layoutType != 1 || !((childModel as? LayoutElement)?.title4.isNullOrEmpty()))
        }
    }
}
