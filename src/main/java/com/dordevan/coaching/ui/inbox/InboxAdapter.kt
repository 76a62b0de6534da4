/*
 * Shows inbox items in a RecyclerView, with one MessageViewHolder per row bound to a
 * MessageItemBinding. updateItems diffs the held list against a new one, swaps the contents of the
 * shared data list and then sends the changes to the adapter. Binding a row tints a status dot by
 * whether the sender is online at the current UTC time and sets an avatar description. A row click
 * maps the holder's position back into data and passes that item to onMessageClick.
 */
package com.dordevan.coaching.ui.inbox

import coachingres.Colors
import coachingres.Strings
import inboxbinding.MessageItemBinding
import inboxmodel.InboxItem

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.time.ZoneOffset
import java.time.ZonedDateTime
import com.squareup.phrase.Phrase

class InboxAdapter(
    val data: ArrayList<InboxItem> = arrayListOf(),
    val onMessageClick: (InboxItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateItems(newInboxList: List<InboxItem>) {
        // The diff is calculated synchronously before data is cleared, so the callback sees the
        // old contents while comparing.
        DiffUtil.calculateDiff(LogPageModel(data, newInboxList)).apply {
            data.clear()
            data.addAll(newInboxList)
            // Updates are sent only after data holds the new list, so getItemCount matches the
            // positions being notified.
            dispatchUpdatesTo(this@InboxAdapter)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (holder is MessageViewHolder) {
            val item = data[position]
            holder.messageBinding.setItem(item)
            val sender = item.sender

            // The time is read at bind time, so the dot shows the status as of the last bind and
            // does not change until the row is bound again.
            val now = ZonedDateTime.now(ZoneOffset.UTC)
            val isOnline = sender.isOnlineAt(now)
            val status = if (isOnline) Colors.statusOnline else Colors.statusOffline
            // SRC_ATOP keeps the drawable's shape and alpha but replaces its color with the status
            // color.
            val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(context, status), BlendModeCompat.SRC_ATOP)

            holder.messageBinding.statusIndicator.background.colorFilter = filter

            // A coach's avatar description combines the name with the online or offline text,
            // while any other sender gets only the name.
            if (sender.isCoach) {
                val statusDesc = if (isOnline) {
                    context.getString(Strings.coachOnline)
                } else {
                    context.getString(Strings.coachOffline)
                }
                val contentDesc = Phrase.from(context.getString(Strings.coachAvatarDescription))
                    .put("coach_name", sender.name)
                    .put("coach_status", statusDesc)
                    .format()
                holder.messageBinding.senderImage.contentDescription = contentDesc
            } else {
                holder.messageBinding.senderImage.contentDescription = sender.name
            }
            holder.messageBinding.m()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = MessageViewHolder(
        MessageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {
        // bindingAdapterPosition is NO_POSITION when the holder no longer maps to an item, and
        // this guard keeps -1 from being used as an index into data.
        if (it != RecyclerView.NO_POSITION) onMessageClick(data[it])
    }

    inner class MessageViewHolder(
        val messageBinding: MessageItemBinding,
        onMessageClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(messageBinding.root) {
        init {
            itemView.setOnClickListener {
                onMessageClicked(
                    bindingAdapterPosition
                )
            }
        }
    }
}
