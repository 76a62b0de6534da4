/*
 * Article row for search results that sends taps to a SearchResultListener instead, leaving the
 * base listener null, and logs the selected article id.
 */
package app.article.list

import android.view.View
import app.analytics.Analytics
import com.britezo.ovia.ui.fragment.SearchResultsAdapter

internal open class SearchResultViewHolder(
    itemView: View,
    private val mClickListener: SearchResultsAdapter.SearchResultListener?
) : ArticleViewHolder(itemView) {

    override fun onClick(v: View) {
        mClickListener?.onResultSelected(model)
        Analytics.logEventWithProperty("ArticleSearchResultTapped", "itemId", model.id.toString())
    }
}
