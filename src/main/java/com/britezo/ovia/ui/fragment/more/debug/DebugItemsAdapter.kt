/*
 * Shows a fixed set of items in a RecyclerView. The set is copied to a list once at construction,
 * so row positions follow the set's iteration order. Each row inflates the debug item layout into
 * a HealthEventViewHolder, and binding passes the item at that position to the holder.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.ui.AnimatedViewHolder

class DebugItemsAdapter(itemsSet: Set<Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: List<Any?>

    init {
        items = itemsSet.toList()
    }

    fun bindItem(holder: AnimatedViewHolder, position: Int) {
        holder.bind(items.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimatedViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        return HealthEventViewHolder(layoutInflater.inflate(LayoutIds.debugItem, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns AnimatedViewHolder
        // instances.
        bindItem(holder as AnimatedViewHolder, position)
    }
}
