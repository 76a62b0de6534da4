/*
 * Shows one location choice as a radio button. Its label joins the texts of the model's location
 * elements. Its checked state comes from the model's first selectable element. The check listener
 * set up once in init stores this holder's adapter position on an OviaActor found in the button's
 * tag.
 */
package com.britezo.providerdirectory.presentation.shared.viewholder

import android.view.ViewGroup
import android.widget.RadioButton
import adapter.ViewHolderCallbacks
import com.britezo.ovia.domain.model.OviaActor
import holders.BaseViewHolder
import model.LocationElement
import model.LocationModel
import model.SelectableElement
import resources.LayoutIds
import resources.ViewIds

class ProviderCellLocationViewHolder(parent: ViewGroup, callbacks: ViewHolderCallbacks?) :
    BaseViewHolder(parent, LAYOUT_RES, callbacks) {

    private val radioButton: RadioButton = itemView.findViewById(ViewIds.location_radio_button)

    init {
        // Fires on every check-state change, including when bind sets isChecked; only a check
        // stores the adapter position at that moment, and only when the tag is an OviaActor.
        radioButton.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                (button.tag as? OviaActor)?.let {
                    it.setExtra("selected_location_position", bindingAdapterPosition)
                }
            }
        }
    }

    override fun bind(item: Any?) {
        // An item that is not a LocationModel throws ClassCastException here.
        bind(item as LocationModel)
    }

    fun bind(model: LocationModel) {
        bindCommon(itemView, model.title, model)

        // Elements with null text are skipped, so the texts "Main St", null and "Suite 2" give two
        // lines.
        radioButton.text = model.elementCollection
            .filterIsInstance<LocationElement>()
            .filter { it.text != null }
            .joinToString("\n") { it.text.toString() }

        // first() throws NoSuchElementException when the model has no SelectableElement. Any
        // selectable elements after the first are ignored.
        radioButton.isChecked = model.elementCollection
            .filterIsInstance<SelectableElement>()
            .first()
            .isSelected
    }

    companion object {
        private val LAYOUT_RES = LayoutIds.provider_cell_location
    }
}
