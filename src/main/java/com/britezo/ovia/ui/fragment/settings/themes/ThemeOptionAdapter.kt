/*
 * Lists theme rows and headings, and keeps one chosen color per icon group in a sparse map. A tap
 * calls onThemeSelected, which records the color and deselects the other rows of that group.
 * restoreSelection marks the rows whose color matches a given map and rebinds the whole list.
 * getSelectedOption lets the owner read the choice back per icon.
 */
package com.britezo.ovia.ui.fragment.settings.themes

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.markAsHeading
import app.settings.views.RowModel
import app.settings.views.RowViewHolder
import app.settings.views.TypedItem
import app.resources.LayoutIds

abstract class ThemeOptionAdapter(
    private val items: MutableList<TypedItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnThemeSelectedListener {

    /**
     * Maps iconRes to the chosen colorRes, so each icon group has at most one choice.
     */
    private val selection: SparseIntArray = SparseIntArray()

    /**
     * Example: rows 2, 3 and 4 share iconRes A and row 3 is tapped. selection[A] becomes row 3's
     * color, row 3 is marked selected, and rows 2 and 4 are cleared and rebound. Row 3 itself is
     * not rebound here, and rows of other icons are untouched.
     */
    override fun onThemeSelected(selectedItem: ThemeItem, pos: Int) {
        selection.put(selectedItem.iconRes, selectedItem.colorRes)
        for ((i, item) in items.withIndex()) {
            if (item !is ThemeItem || item.iconRes != selectedItem.iconRes)
                continue
            if (i == pos) {
                item.isSelected = true
            } else {
                item.isSelected = false
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Returns -1 when no choice has been recorded for that icon group.
     */
    fun getSelectedOption(keyIcon: Int): Int = selection.get(keyIcon, -1)

    /**
     * A row is selected only if the given map holds exactly its colorRes for its iconRes. Matches
     * are copied into this adapter's map, and existing entries are not removed.
     */
    fun restoreSelection(selection: SparseIntArray) {
        items.forEach {
            if (it is ThemeItem) {
                if (selection.get(it.iconRes, -1) == it.colorRes) {
                    this.selection.put(it.iconRes, it.colorRes)
                    it.isSelected = true
                } else {
                    it.isSelected = false
                }
            }
        }
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * The casts rely on getItemViewType having created the matching holder for the item at this
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowViewHolder) {
            holder.bindRow(items[position] as RowModel)
        } else if (holder is ThemeViewHolder) {
            holder.bindItem(items[position] as ThemeItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 5 is a checkable option; 0 is a category heading row.
        return if (viewType == 5) {
            ThemeViewHolder(inflater.inflate(LayoutIds.themeItem, parent, false), this)
        } else {
            val itemView = inflater.inflate(LayoutIds.rowItem, parent, false)
            // Type 0 rows are marked as headings for accessibility; other non-5 types are plain
            // rows.
            if (viewType == 0)
                itemView.markAsHeading()
            RowViewHolder(itemView)
        }
    }
}
