/*
 * Article search results adapter: the base adapter takes its row layout from getItemLayoutId and
 * wraps each inflated row in a SearchResultViewHolder that receives the result listener.
 */
package app.article.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;

import com.britezo.ovia.ui.fragment.SearchResultsAdapter;

public class ArticleSearchAdapter extends SearchResultsAdapter {
    public ArticleSearchAdapter(Context context, SearchResultsAdapter.SearchResultListener listener) {
        super(context, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, SearchResultsAdapter.SearchResultListener listener) {
        return new SearchResultViewHolder(itemView, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return LayoutIds.searchResultItem;
    }
}
