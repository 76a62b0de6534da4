/*
 * Uses the shared search results adapter for log search, supplying its own row layout and the
 * shared view holder.
 */
package com.britezo.ovia.ui.fragment.logpage

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.britezo.ovia.ui.fragment.SearchResultsAdapter
import app.resources.LayoutIds

internal class SearchLogAdapter(
    context: Context,
    listener: SearchResultsAdapter.SearchResultListener
) : SearchResultsAdapter(context, listener) {

    override fun createViewHolder(
        contentView: View,
        listener: SearchResultsAdapter.SearchResultListener
    ): RecyclerView.ViewHolder {
        // The listener is passed to the base holder unchanged.
        return SearchResultsAdapter.SearchResultViewHolder(contentView, listener)
    }

    override fun getItemLayoutId(): Int {
        return LayoutIds.searchLogItem
    }
}
