/*
 * Shows a provider's details by registering six text views under the child titles that fill them.
 * After the grouped bind, if the providerMoreLocations child has a non-empty title4, that exact
 * text inside the more-locations view becomes a link to the actor's URL, gets the link color and a
 * content description naming the provider. Children of layoutType 1 whose title4 is null or empty
 * are hidden again after their holder binds them.
 */
package app.provider.list

import analytics.ActorListener
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import app.provider.resources.ColorIds
import app.provider.resources.LayoutIds
import app.provider.resources.ResourceIds
import app.provider.resources.StringIds
import com.squareup.phrase.Phrase
import app.viewholder.BaseViewHolder
import com.britezo.ovia.utils.UriUtils
import java.util.regex.Pattern

internal class ProviderInfoHolder(
    parent: ViewGroup, listener: ActorListener?
) : GroupedActorHolder(parent, LayoutIds.providerInfo, listener) {

    private val linkTextView: TextView = itemView.findViewById(ResourceIds.providerMoreLocations)

    init {
        // Keys must equal child titles exactly, since GroupedActorHolder finds holders by title.
        registerTextView("providerName", ResourceIds.providerName)
        registerTextView("providerSpecialty", ResourceIds.providerSpecialty)
        registerTextView("providerLocationName", ResourceIds.providerLocationName)
        registerTextView("providerLocationStreet", ResourceIds.providerLocationStreet)
        registerTextView("providerLocationCityStateZip", ResourceIds.providerLocationCityStateZip)
        registerTextView("providerMoreLocations", ResourceIds.providerMoreLocations)
    }

    override fun bind(cell: CellItem) {
        super.bind(cell)

        val elements = cell.children.filterIsInstance<LayoutElement>()
        val locations = elements.find { it.title == "providerMoreLocations" }
        val provider = elements.find { it.title == "providerName" }

        // title4 is compiled as a literal pattern, so characters such as "." or "(" match
        // themselves; "See 3 more" links only where that exact phrase appears in the view's text.
        locations?.title4?.takeIf { it.isNotEmpty() }?.let { pattern ->
            val matcher = Pattern.compile(pattern, Pattern.LITERAL)
            val resources = itemView.resources
            val path = UriUtils.buildActorUrl(resources, cell.actor)
            // The transform filter ignores the matched text and returns the actor URL, so every
            // match links to the same path.
            Linkify.addLinks(linkTextView, matcher, null, null) { _, _ -> path }
            linkTextView.setLinkTextColor(ContextCompat.getColor(itemView.context, ColorIds.linkColor))
            // The provider name is the providerName child's title4, and an empty string fills the
            // template when it is missing.
            linkTextView.contentDescription = Phrase.from(linkTextView, StringIds.providerInfoDescription)
                .put("provider", provider?.title4.orEmpty())
                .format()
                .toString()
        }
    }

    override fun bindChild(viewHolder: BaseViewHolder, childModel: BaseItem) {
        super.bindChild(viewHolder, childModel)

        // Handle the case when all text of a text holder string is empty
        val layoutElement = childModel as? LayoutElement
        // A child that is not a LayoutElement counts as having a null title4 and is hidden too;
        // this runs after the base bind, so it overrides any visibility the holder set.
        if (childModel.layoutType == 1 && layoutElement?.title4.isNullOrEmpty()) {
            viewHolder.itemView.visibility = View.GONE
        }
    }
}
