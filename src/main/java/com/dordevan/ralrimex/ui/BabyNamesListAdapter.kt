/*
 * Backs a RecyclerView of typed rows chosen by each item's integer type: name cards, rank section
 * headers, a discover-more row, a touch area and a plain row. It owns the mutable list and changes
 * it in place, pairing each change with the matching notify call so RecyclerView animates inserts
 * and removals. Tapping a name card expands or collapses it. A vote tap removes the card, reports
 * the new vote through the vote listener and, unless the vote was a dislike, moves the card into
 * another section. The touch area opens a popup menu whose action item fires the menu action
 * listener.
 */
package com.dordevan.ralrimex.ui

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import com.dordevan.ralrimex.VoteType
import app.ralrimex.vote.HeaderItem as BabyNamesListHeader
import app.ralrimex.vote.BabyNameItem as BabyNamesListItem
import app.ralrimex.vote.DiscoverMoreModel as BabyNamesListMoreButton
import ralrimex.ui.list.BabyNameViewHolder
import ralrimex.ui.list.DiscoverMoreViewHolder
import ralrimex.ui.list.NameRankViewHolder
import ralrimex.ui.list.SimpleViewHolder
import ralrimex.ui.list.TouchAreaViewHolder
import app.settings.views.TypedItem
import res.ColorIds
import res.LayoutIds
import res.MenuIds
import res.StringIds
import res.ViewIds
import com.squareup.phrase.Phrase

class BabyNamesListAdapter(
    private val items: MutableList<TypedItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 1 rows are rank headers, the same type that onCreateViewHolder maps to
     * NameRankViewHolder.
     */
    fun isHeader(position: Int): Boolean = items[position].type == 1

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * removeAt and insertAt let callers move rows while the adapter stays notified; removeAt
     * returns the removed item so it can be inserted again.
     */
    fun removeAt(position: Int): TypedItem {
        val item = items.removeAt(position)
        notifyItemRemoved(position)
        return item
    }

    fun insertAt(item: TypedItem, position: Int) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    private var menuActionListener: (() -> Unit)? = null
    private var voteListener: ((Int, String) -> Unit)? = null

    fun setOnMenuActionListener(listener: (() -> Unit)?) {
        menuActionListener = listener
    }

    fun setOnVoteListener(listener: ((Int, String) -> Unit)?) {
        voteListener = listener
    }

    /**
     * The holder class, not the item type, picks the cast, so an item whose class does not match
     * its view type fails with ClassCastException. Touch-area and simple rows need no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is BabyNameViewHolder -> holder.bind(item as BabyNamesListItem)
            is NameRankViewHolder -> holder.bind(item as BabyNamesListHeader)
            is DiscoverMoreViewHolder -> holder.bind(item as BabyNamesListMoreButton)
            is TouchAreaViewHolder -> Unit
            is SimpleViewHolder -> Unit
            else -> throw RuntimeException("Unknown view holder")
        }
    }

    /**
     * View type 2 has no branch and throws, as any other unlisted type does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                BabyNameViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.babyNameCard, parent, false)
                ).apply {
                    setOnItemClickListener { toggleExpand(parent, it) }
                    // The holder's boolean is negated, so like=false reaches onItemVote as a
                    // dislike.
                    setOnVoteListener { pos, like -> onItemVote(parent, pos, !like) }
                }
            }

            1 -> {
                NameRankViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.nameRankHeader, parent, false)
                )
            }

            3 -> {
                DiscoverMoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.discoverMore, parent, false)
                )
            }

            4 -> {
                TouchAreaViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.touchArea, parent, false)
                ).apply {
                    setListener { showVoteMenu(parent, it) }
                }
            }

            5 -> {
                SimpleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.simple, parent, false)
                )
            }

            else -> throw RuntimeException("Unknown view type")
        }
    }

    private fun toggleExpand(view: ViewGroup, position: Int) {
        // Index 0 is skipped along with out-of-range positions, so a tap reported for the first
        // row or for a stale position does nothing. The row is cast as a name card.
        if (position > 0 && position < items.size) {
            val item = items[position] as BabyNamesListItem
            // The announcement uses the state before the flip: a selected item announces
            // collapsed, and an unselected one announces expanded and logs the expand event.
            view.announceForAccessibility(
                Phrase
                    .from(
                        view.context,
                        if (item.selected) {
                            StringIds.nameCollapsed
                        } else {
                            Analytics.logEvent("NamesListTapExpand")
                            StringIds.nameExpanded
                        }
                    )
                    .put("name", item.name)
                    .format()
                    .toString()
            )
            item.selected = !item.selected
            notifyItemChanged(position)
        }
    }

    private fun onItemVote(view: ViewGroup, position: Int, isDislike: Boolean) {
        // A dislike always yields DISLIKE and the card is removed for good. Otherwise a current
        // LIKE becomes LOVE, and any other vote becomes LIKE.
        if (position > 0 && position < items.size) {
            val item = items.removeAt(position) as BabyNamesListItem
            notifyItemRemoved(position)
            val voteType: String
            if (isDislike) {
                voteType = VoteType.DISLIKE.value
                Analytics.logEventWithParams(
                    "NamesListNameDisliked",
                    mapOf(
                        "action" to "expand",
                        "originalState" to item.vote.value
                    )
                )
            } else {
                if (item.vote.value == VoteType.LIKE.value) {
                    voteType = VoteType.LOVE.value
                    Analytics.logEventWithProperty(
                        "NamesListTapHeart",
                        "to",
                        VoteType.LOVE.value
                    )
                } else {
                    voteType = VoteType.LIKE.value
                    Analytics.logEventWithProperty(
                        "NamesListTapHeart",
                        "to",
                        VoteType.LIKE.value
                    )
                }
            }
            voteListener?.invoke(item.id, voteType)
            view.announceForAccessibility(
                Phrase.from(view.context, StringIds.voteAnnouncement)
                    .put("name", item.name)
                    .put("vote_type", voteType)
                    .format()
                    .toString()
            )
            // Only non-dislike votes put the card back in the list, collapsed. item.vote is read
            // after toggleVote to choose the slot.
            if (!isDislike) {
                item.toggleVote()
                item.selected = false
                // Re-insert the name into the section of its new vote
                val newPos = if (item.vote != VoteType.LIKE) {
                    items.indexOfLast { it is BabyNamesListHeader }
                } else {
                    items.size - 1
                }
                items.add(newPos, item)
                notifyItemInserted(newPos)
            }
        }
    }

    private fun showVoteMenu(view: ViewGroup, anchor: View) {
        PopupMenu(view.context, anchor).apply {
            setOnMenuItemClickListener(this@BabyNamesListAdapter::onMenuItemSelected)
            inflate(MenuIds.voteMenu)

            // Only the first menu item is recoloured. A span from 0 to the title length covers its
            // whole text, and a null title gives a zero-length span.
            val firstMenuItem = menu.getItem(0)
            firstMenuItem.apply {
                val color = ContextCompat.getColor(view.context, ColorIds.voteHighlight)
                val foregroundColorSpan = ForegroundColorSpan(color)
                val title = SpannableString(title)
                title.setSpan(foregroundColorSpan, 0, this@apply.title?.length ?: 0, 0)
                this@apply.title = title
            }

            show()
        }
    }

    /**
     * Returning true marks the click as handled; any other item returns false and invokes nothing.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean =
        if (item.itemId == ViewIds.menuActionItem) {
            menuActionListener?.invoke()
            true
        } else {
            false
        }

    companion object
}
