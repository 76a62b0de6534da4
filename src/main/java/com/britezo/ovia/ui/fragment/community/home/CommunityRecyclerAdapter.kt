/*
 * Backs a RecyclerView list of Community entries that can end with a single footer row. The item
 * list and a footer flag together set the row count and each row's type, so every change to either
 * is paired with a RecyclerView notify call. Subclasses build non-footer view holders, bind
 * non-item rows and react when a row's menu is tapped.
 */
package com.britezo.ovia.ui.fragment.community.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import utils.PopupFactory
import com.britezo.ovia.data.model.Community
import res.R

abstract class CommunityRecyclerAdapter(
    val context: Context,
    data: MutableList<Community>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var items: MutableList<Community> = data

    private var footerVisible = false

    /**
     * Checks whether the position holds a regular [Community] item
     */
    protected fun isCommunityPosition(position: Int) = getItemViewType(position) == 0

    /**
     * Checks if the footer is currently shown after the items
     */
    fun hasFooter() = footerVisible

    /**
     * Holds the footer row shown after the items
     */
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A single popup is shared by every row, so a tap on any row's menu first dismisses it if it
     * is showing.
     */
    protected val actionsPopup: PopupWindow = PopupFactory.createPopup(
        context, R.layout.community_actions_popup
    )

    /**
     * Appends the items after removing the footer if it is shown, otherwise replaces the items
     */
    fun updateItems(data: MutableList<Community>) {
        /**
         * Paging case: the footer is removed first so the new rows land where it was. With 10
         * items and a footer, 5 new items are notified at positions 10 to 14.
         */
        if (footerVisible) {
            removeFooter()

            val start = if (items.isNotEmpty()) {
                items.size
            } else {
                0
            }
            items.addAll(data)
            notifyItemRangeInserted(start, data.size)
        } else {
            // Without a footer, the list reference is replaced rather than appended to, and the
            // whole list is rebound.
            items = data
            notifyDataSetChanged()
        }
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds every remaining row after the removal shifts the later positions down.
        notifyItemRangeChanged(0, items.size)
    }

    fun dismissPopup() {
        actionsPopup.dismiss()
    }

    fun addFooter() {
        if (footerVisible) {
            return
        }

        // The flag is set before notifying so that itemCount already includes the footer and
        // itemCount - 1 is its position.
        footerVisible = true
        notifyItemInserted(itemCount - 1)
    }

    fun removeFooter() {
        if (!footerVisible) {
            return
        }

        // This notifies while the flag is still set, so itemCount - 1 still points at the footer
        // row.
        notifyItemRemoved(itemCount - 1)
        footerVisible = false
    }

    /**
     * Position -1, which findPositionByQuestionId returns when no item matches, counts as opened.
     */
    fun isItemOpened(position: Int) = position == -1 || items[position].isOpened
    fun isPopupShowing() = actionsPopup.isShowing

    fun findPositionByQuestionId(questionId: Int): Int {
        items.forEachIndexed { index, item ->
            if (item.questionId == questionId) {
                return index
            }
        }
        return -1
    }

    override fun getItemCount() = items.size + if (footerVisible) 1 else 0

    /*
     * The footer takes the last position while it is shown; header items use the separator type
     */
    override fun getItemViewType(position: Int) = if (footerVisible && position == itemCount - 1)
        /**
         * The footer is checked first so the last position never indexes past the end of items.
         */
        TYPE_FOOTER else {
        when (items[position]) {
            is CommunityHeaderItem -> TYPE_ITEM_SEPARATOR
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (isCommunityPosition(position)) {
            val itemsHolder =  (viewHolder as CommunityViewHolder)
            itemsHolder.bind(items[position])
            itemsHolder.setOnMenuClickListener { v ->
                if (actionsPopup.isShowing) {
                    actionsPopup.dismiss()
                }
                // This reads the holder's adapter position at tap time, and the subclass acts
                // before the popup is shown.
                onItemActionSelected(itemsHolder.adapterPosition)
                actionsPopup.showAsDropDown(v)
            }
        } else {
            onBindExtraItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FOOTER -> FooterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_layout, parent, false)
        )
        else -> createItemViewHolder(parent, viewType)
    }

    protected open fun onItemActionSelected(position: Int) {
    }

    protected open fun onBindExtraItem(position: Int) {
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
        const val TYPE_ITEM_SEPARATOR = 2
    }
}
