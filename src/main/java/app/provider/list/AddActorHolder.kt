/*
 * Button row that binds the first child of its CellItem and, on a tap, flags the tagged actor
 * before the normal button handling runs.
 */
package app.provider.list

import analytics.ActorListener
import android.view.View
import android.view.ViewGroup
import app.layout.elements.CellItem
import app.viewholder.ButtonViewHolder
import com.britezo.ovia.domain.model.OviaActor

class AddActorHolder(parent: ViewGroup, listener: ActorListener?) :
    ButtonViewHolder(parent, listener) {
    // It is given the addProvider cell; the button shows the cell's first element.
    override fun bind(o: Any?) = super.bind((o as CellItem).children.first())

    override fun onClick(v: View) {
        // The view's tag must be an OviaActor, or this cast throws.
        val actor = v.tag as OviaActor
        val text = button.text.toString()
        // True only when the label starts with "add", ignoring case: "Add provider" gives true and
        // an empty label gives false.
        actor.setExtra(
            "is_add_action_type",
            text.isNotEmpty() && text.startsWith("add", true)
        )
        // Called after the extra is set, so whatever it dispatches already sees the flag.
        super.onClick(v)
    }
}
