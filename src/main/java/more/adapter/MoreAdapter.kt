/*
 * Backs the "more" list. It keeps its own copy of TypedItem rows and maps each row's type to a
 * view holder. onBindViewHolder routes through bindHolder to each holder's own bind method.
 * findSpecialPositions caches the index of the dismiss action and the range of AppLinksItem rows,
 * so text and button refreshes can be notified by position. It runs again after every addItem,
 * because an insert shifts those indices. While attached, the adapter registers an
 * ItemVisibilityScrollListener on the RecyclerView and removes it on detach.
 */
package more.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.ActionItem
import app.menu.AppLinksItem
import app.menu.BaseListItem
import app.menu.FooterItem
import app.menu.HeaderItem
import app.menu.LabelItem
import app.menu.SubtitleItem
import app.resources.LayoutIds
import app.settings.views.RowModel
import app.settings.views.RowViewHolder
import app.settings.views.TypedItem
import app.ui.AnimatedViewHolder

class MoreAdapter(items: List<TypedItem>,
                  private val onMoreItemClickListener: MoreItemClickListener)
    : RecyclerView.Adapter<AnimatedViewHolder>() {

    companion object

    /**
     * A private copy, so inserts here never change the caller's list.
     */
    private val items = ArrayList<TypedItem>(items)
    /**
     * Index of the ActionItem whose isDismissAction is true, or NO_POSITION when there is none.
     */
    private var editableItemIndex = RecyclerView.NO_POSITION
    /**
     * Together with buttonCount, marks the AppLinksItem rows that notifyButtonsChanged refreshes.
     */
    private var firstButtonIndex = RecyclerView.NO_POSITION
    private var buttonCount = 0
    private var recyclerView: RecyclerView? = null

    /**
     * Rows more than 90% visible are highlighted and rows at most 30% visible are dimmed.
     */
    private val scrollListener = ItemVisibilityScrollListener(.9f, .3f)


    init {
        findSpecialPositions()
    }

    private fun findLabeledItem(label: String): RowModel? {
        return items.filterIsInstance(RowModel::class.java)
                .firstOrNull { it.label == label }
    }

    private fun findSpecialPositions() {
        // Recount from scratch, since this also runs after items were inserted
        firstButtonIndex = RecyclerView.NO_POSITION
        buttonCount = 0
        val size = items.size
        for (i in 0 until size) {
            val item = items[i]
            if (item is AppLinksItem) {
                if (firstButtonIndex == RecyclerView.NO_POSITION) {
                    firstButtonIndex = i
                }
                buttonCount++
            } else if (item is ActionItem) {
                if (item.isDismissAction()) {
                    // If several dismiss actions exist, the last one found wins.
                    editableItemIndex = i
                }
            }
        }
    }

    /**
     * Matches the first ActionItem whose text equals name exactly. It returns null if none
     * matches.
     */
    fun findDefaultItemByName(name: String): ActionItem? =
            items.filterIsInstance(ActionItem::class.java)
                    .firstOrNull { it.text == name }


    fun notifyButtonsChanged() {
        if (firstButtonIndex != RecyclerView.NO_POSITION) {
            // Example: AppLinksItems at 3 and 4 give firstButtonIndex 3 and buttonCount 2, so rows
            // 3 and 4 rebind.
            notifyItemRangeChanged(firstButtonIndex, buttonCount)
        }
    }

    fun setEditableText(text: String?) {
        if (editableItemIndex != RecyclerView.NO_POSITION) {
            val item = items[editableItemIndex] as ActionItem
            // Once a dismiss action exists, a null text throws here, before any notify.
            item.text = text!!
            notifyItemChanged(editableItemIndex)
        }
    }


    /**
     * The first matching holder type wins. An item whose class does not fit its holder's cast
     * throws ClassCastException.
     */
    fun bindHolder(holder: AnimatedViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is RowViewHolder -> holder.bind(item as RowModel)
            is InfoViewHolder -> holder.bindModel(item as LabelItem)
            is CompanyViewHolder -> holder.bindModel(item as HeaderItem)
            is DualItemViewHolder -> holder.bindModel(item as AppLinksItem)
            is ActionButtonsViewHolder -> holder.bindModel(item as FooterItem)
            is DefaultItemViewHolder -> holder.bindModel(item as SubtitleItem)
            is PlaceholderViewHolder -> holder.bindModel(item as BaseListItem)
            is MenuItemViewHolder -> holder.bindModel(item as ActionItem)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Each item's type picks its holder in onCreateViewHolder.
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimatedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types 7 and 8 share DefaultItemViewHolder. Types 5, 6 and any unlisted value fall back
        // to MenuItemViewHolder.
        return when (viewType) {
            0 -> RowViewHolder(inflater.inflate(LayoutIds.settingsRow, parent, false))
            1 -> MenuItemViewHolder(
                inflater.inflate(LayoutIds.menuItem, parent, false), onMoreItemClickListener)
            2 -> DualItemViewHolder(inflater.inflate(LayoutIds.dualItem, parent, false))
            3 -> InfoViewHolder(inflater.inflate(LayoutIds.infoItem, parent, false))
            4 -> ActionButtonsViewHolder(
                inflater.inflate(LayoutIds.actionButtons, parent, false), onMoreItemClickListener)
            7, 8 -> DefaultItemViewHolder(
                inflater.inflate(LayoutIds.defaultItem, parent, false), onMoreItemClickListener)
            9 -> PlaceholderViewHolder(
                inflater.inflate(LayoutIds.placeholderItem, parent, false), onMoreItemClickListener)
            10 -> CompanyViewHolder(inflater.inflate(LayoutIds.companyItem, parent, false))
            else -> MenuItemViewHolder(
                inflater.inflate(LayoutIds.menuItem, parent, false), onMoreItemClickListener)
        }
    }

    /**
     * Only the first RowModel with this label changes. Nothing is notified, so the row updates on
     * its next bind.
     */
    fun setLabeledItemEnabled(label: String, enabled: Boolean) {
        findLabeledItem(label)?.enabled = enabled
    }

    /**
     * Only the first ActionItem with this text or SubtitleItem with this title changes. No notify is
     * sent, so the row shows the change on its next bind.
     */
    fun setItemVisibility(name: String, visible: Boolean) {
        val item = items.firstOrNull {
            it is ActionItem && it.text == name
                    || it is SubtitleItem && it.title == name
        }
        // For ActionItems, visibility means enabled. For SubtitleItems it means dismissible, which
        // DefaultItemViewHolder reads to show or collapse the row.
        if (item != null) when (item) {
            is ActionItem -> item.setEnabled(visible)
            is SubtitleItem -> item.dismissible = visible
            else -> throw IllegalStateException(
                    "Unsupported item type for visibility change: ${item.javaClass}")
        }
    }

    /**
     * New items go to the top. When visible is false the item is not stored, though positions are
     * still rescanned.
     */
    fun addItem(item: TypedItem, visible: Boolean) {
        if (visible) {
            items.add(0, item)
            notifyItemInserted(0)
        }
        findSpecialPositions()
    }

    /**
     * Keeps the RecyclerView and starts the visibility checks for as long as the adapter stays
     * attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onBindViewHolder(holder: AnimatedViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Removes the listener before clearing the reference, so no visibility checks run after
     * detach.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
