package app.provider.list

import analytics.ActorListener
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import app.layout.elements.ToggleItem
import app.provider.resources.LayoutIds
import app.provider.resources.ResourceIds
import app.viewholder.BaseViewHolder
import com.britezo.ovia.domain.model.OviaActor

internal class LocationRadioHolder(parent: ViewGroup, listener: ActorListener?) :
    BaseViewHolder(parent, LayoutIds.locationRadio, listener) {

    private val radioButton: RadioButton = itemView.findViewById(ResourceIds.radioButton)

    init {
        // This also fires when bind sets isChecked, so a bind that checks the button writes the
        // extra as well.
        radioButton.setOnCheckedChangeListener(::onCheckedChanged)
    }

    override fun bind(o: Any?) {
        bind(o as CellItem)
    }

    fun bind(cell: CellItem) {
        bindActor(itemView, cell.actor, cell)

        // One line per element with non-null title4; an empty title4 still yields an empty line.
        val str = cell.children.filterIsInstance<LayoutElement>()
            .filter { it.title4 != null }
            .joinToString("\n") { it.describeLocation() }
        radioButton.text = str
        // first() throws if the cell has no ToggleItem; only the first one is read.
        radioButton.isChecked = cell.children.filterIsInstance<ToggleItem>().first().isToggled
    }

    private fun LayoutElement.describeLocation(): String {
        return title4.toString()
    }

    /**
     * Records the holder's position when it is checked; it is -1 when the holder is not bound.
     */
    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            (buttonView.tag as? OviaActor)?.setExtra("selected_location_position",
                bindingAdapterPosition)
        }
    }
}
