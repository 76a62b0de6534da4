/*
 * Adapter for the header pager; it stores one TimelineHeader and binds it to every page. setHeader
 * replaces the header and redraws all pages. The page count and the holder chosen per position
 * both depend on shouldShowEmpty, and the position itself serves as the view type. Binding also
 * sets each page's screen-reader description from the header state, its position and the page
 * total.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.pregnancy.model.TimelineHeader
import com.squareup.phrase.Phrase
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.LayoutIds
import app.ui.AnimatedViewHolder

/**
 * Pager adapter showing the timeline header page and the due date or birth date page.
 */
class TimelineAdapter(private val listener: TimelineActionCallbacks) :
    RecyclerView.Adapter<AnimatedViewHolder>() {
    companion object {}

    /**
     * Null until setHeader is called; in that state there are two pages and binding does nothing.
     */
    private var header: TimelineHeader? = null

    fun setHeader(data: TimelineHeader) {
        header = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null header counts as not empty, so it gives two pages.
        return if (header?.shouldShowEmpty == true) {
            1
        } else {
            2
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is the header page and type 1 is the due date page.
        return position
    }

    override fun onBindViewHolder(holder: AnimatedViewHolder, position: Int) {
        setPageDescription(holder, position)
    }

    fun setPageDescription(holder: AnimatedViewHolder, position: Int) {
        // The holder is bound before its description is chosen; the description depends on both
        // the holder type and the header state.
        header?.let { header ->
            holder.bind(header)
            val descriptionResId = when (holder) {
                is HeaderViewHolder -> {
                    if (!header.isPostpartum() && !header.shouldShowEmpty) {
                        ChartIds.headerPageDescription
                    } else if (header.isPostpartum() && !header.shouldShowEmpty) {
                        ChartIds.postpartumHeaderPageDescription
                    } else {
                        -1
                    }
                }
                is DueDateViewHolder -> {
                    if (!header.isPostpartum() && !header.shouldShowEmpty) {
                        ChartIds.dueDatePageDescription
                    } else if (header.isPostpartum() && !header.shouldShowEmpty) {
                        ChartIds.birthDatePageDescription
                    } else {
                        -1
                    }
                }
                else -> -1
            }
            // -1 means no description; this happens in the empty state or for an unknown holder
            // type, and the view's current description is then left unchanged.
            if (descriptionResId != -1) {
                // Page numbers are one-based; for example, position 0 of two pages is described as
                // page 1 of 2.
                holder.itemView.contentDescription =
                    Phrase.from(holder.itemView.context, descriptionResId)
                        .put("page_count", position + 1).put(
                            "page_total",
                            itemCount
                        ).format().toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimatedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // In the empty state every position gets a header page; otherwise type 1 gets the due date
        // page and any other type gets a header page.
        return if (header?.shouldShowEmpty == true || viewType == 0) {
            val view = inflater.inflate(LayoutIds.headerPage, parent, false)
            HeaderViewHolder(view, listener)
        } else if (viewType == 1) {
            val view = inflater.inflate(LayoutIds.dueDatePage, parent, false)
            DueDateViewHolder(view, listener)
        } else {
            val view = inflater.inflate(LayoutIds.headerPage, parent, false)
            HeaderViewHolder(view, listener)
        }
    }
}
