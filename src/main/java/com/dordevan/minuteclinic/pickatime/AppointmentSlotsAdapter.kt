/*
 * The adapter keeps its own copy of the slot texts, and the index passed to onSlotSelected points
 * into the list last given to updateSlots.
 */
package com.dordevan.minuteclinic.pickatime

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.minuteclinic.R

/**
 * The free times of the selected day as buttons; a tap hands the slot's position to [onSlotSelected].
 */
class AppointmentSlotsAdapter(
    private val onSlotSelected: (Int) -> Unit
) : RecyclerView.Adapter<AppointmentSlotsAdapter.SlotHolder>() {

    private val slots = mutableListOf<String>()

    /**
     * The list is replaced in place without any change notice from this method, so the view shows
     * the new slots only once the adapter is told its data changed.
     */
    fun updateSlots(newSlots: List<String>) {
        slots.clear()
        slots.addAll(newSlots)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SlotHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_appointment_slot, parent, false)
    )

    override fun getItemCount(): Int = slots.size

    override fun onBindViewHolder(holder: SlotHolder, position: Int) {
        holder.time.text = slots[position]
        // The position is read at tap time rather than captured at bind time, so a holder that has
        // moved reports its current place; during a layout change it can be
        // RecyclerView.NO_POSITION (-1).
        holder.time.setOnClickListener { onSlotSelected(holder.bindingAdapterPosition) }
    }

    class SlotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.slot_time)
    }
}
