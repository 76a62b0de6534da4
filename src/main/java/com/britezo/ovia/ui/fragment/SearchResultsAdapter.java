/*
 * Adapter for search results that can show a header row holding the typed text as a placeholder
 * custom result, a single empty-state row from EmptyContentAdapter, or the results themselves.
 * applyResults replaces the whole list in one step. refreshResults, fed by SearchResultFilter,
 * turns the shown list into a new one with separate remove, insert and move notifications. While
 * hasHeader is set, every adapter position is one more than its list index, so each notification
 * and bind adds that offset. Subclasses supply the item layout and view holder.
 */
package com.britezo.ovia.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.StringRes2;
import app.resources.ViewIds;
import app.ui.AnimatedViewHolder;
import app.ui.empty.EmptyContentAdapter;
import com.britezo.ovia.data.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

import com.squareup.phrase.Phrase;
import models.LoadingModel;

public abstract class SearchResultsAdapter
    extends EmptyContentAdapter
    implements Filterable
{
    /**
     * While true, getItemCount reports a single row, the empty view, whatever results holds.
     */
    private boolean showingEmpty;
    private String filterText = "";
    private RecyclerView recyclerView;
    private boolean hasHeader = false;
    /**
     * results is what the list shows, while filteredResults keeps the full set from the last
     * applyResults, which getFilter searches.
     */
    private final List results = new ArrayList();
    private final List filteredResults = new ArrayList();
    private final SearchResultListener listener;
    /**
     * getName reads filterText on every call, so the header row always shows the current text; the
     * placeholder has id 1 and counts as a custom result.
     */
    private final SearchResult placeholderResult = new SearchResult()
    {
        @Override
        public int getId()
        {
            return 1;
        }

        @Override
        public String getName()
        {
            return filterText;
        }

        @Override
        public boolean isCustomResult()
        {
            return true;
        }
    };

    protected abstract int getItemLayoutId();

    protected abstract RecyclerView.ViewHolder createViewHolder(View root, SearchResultListener listener);

    public SearchResultsAdapter(final Context context, final SearchResultListener listener)
    {
        this(context, new LoadingModel(context,
            context.getString(StringRes2.empty_results_title),
            context.getString(StringRes2.empty_results_message),
            DrawableRes.empty_results), listener);
    }

    public SearchResultsAdapter(final Context context,
                                final LoadingModel loadingModel,
                                final SearchResultListener listener)
    {
        super(context, loadingModel);
        this.listener = listener;
    }

    /**
     * Walks the new list in order and inserts each absent item at its target index. Stale items
     * were already removed, so earlier indices line up. For example, results [A, C] with new [A,
     * B, C] gets B inserted at 1.
     */
    private void addMissingResults(final List newResults)
    {
        final int count = newResults.size();

        for (int i = 0; i < count; i++)
        {
            final SearchResult result = (SearchResult) newResults.get(i);
            // contains relies on SearchResult equality, so equal results are not inserted twice.
            if (!results.contains(result))
            {
                insertResult(i, result);
            }
        }
    }

    /**
     * Goes from the last index down and moves each item found elsewhere to its target index. For
     * example, [B, A] with new [A, B]: at i=1, B moves from 0 to 1, giving [A, B]; at i=0, A is
     * already in place.
     */
    private void reorderResults(final List newResults)
    {
        for (int i = newResults.size() - 1; i >= 0; i--)
        {
            final SearchResult result = (SearchResult) newResults.get(i);
            final int oldPos = results.indexOf(result);

            if (oldPos < 0 || oldPos == i)
            {
                continue;
            }

            moveResult(oldPos, i);
        }
    }

    private void removeStaleResults(final List newResults)
    {
        // Goes back to front, so removing a row does not shift the indices still to be checked.
        for (int i = results.size() - 1; i >= 0; i--)
        {
            if (!newResults.contains((SearchResult) results.get(i)))
            {
                removeResult(i);
            }
        }
    }

    public void insertResult(final int i, final SearchResult result)
    {
        results.add(i, result);
        notifyItemInserted(i + (hasHeader ? 1 : 0));
    }

    public void moveResult(final int oldPos, final int newPos)
    {
        final SearchResult result = (SearchResult) results.remove(oldPos);
        results.add(newPos, result);
        notifyItemMoved(oldPos + (hasHeader ? 1 : 0), newPos + (hasHeader ? 1 : 0));
    }

    /**
     * Notifies row 0 according to the change. For example, "" to "bab" inserts the header, "bab"
     * to "baby" changes it, and "baby" to "" removes it. hasHeader is updated only after the
     * notification.
     */
    public void setFilterText(String filterText)
    {
        boolean hadText = !TextUtils.isEmpty(this.filterText);

        if (TextUtils.isEmpty(filterText))
        {
            if (hadText)
            {
                notifyItemRemoved(0);
            }
        }
        else
        {
            if (hadText)
            {
                notifyItemChanged(0);
            }
            else
            {
                notifyItemInserted(0);
            }
        }

        this.filterText = filterText;
        hasHeader = !TextUtils.isEmpty(this.filterText);
    }

    public SearchResult removeResult(final int i)
    {
        final SearchResult result = (SearchResult) results.remove(i);

        notifyItemRemoved(i + (hasHeader ? 1 : 0));

        return result;
    }

    public void replaceResults(final List newResults, final String typedQuery)
    {
        // Always asks for the header, which appears unless a result's name equals the typed query.
        applyResults(newResults, typedQuery, true);
    }

    public void applyResults(
            List newResults,
            String typedQuery,
            boolean setFilterText)
    {

        // The header is shown only when no result's name equals the typed query, ignoring case. In
        // the other branch, hasHeader is dropped without a row notification, because
        // notifyDataSetChanged below redraws everything; filterText itself is left as it was.
        if (setFilterText && !containsNameIgnoreCase(newResults, typedQuery))
        {
            setFilterText(typedQuery);
        }
        else
        {
            hasHeader = false;
        }

        // A null list, or an empty list without a header request, shows the empty state. An empty
        // list with a header request shows only the placeholder row; for example,
        // replaceResults(empty, "xyz") gives one "xyz" row.
        if (newResults == null
            || (newResults.isEmpty() && !setFilterText))
        {
            showingEmpty = true;
            filteredResults.clear();
            results.clear();
            notifyDataSetChanged();
        }
        else
        {
            showingEmpty = false;
            filteredResults.clear();
            filteredResults.addAll(newResults);
            results.clear();
            // Both lists start out equal; later filtering changes only results, through
            // refreshResults.
            results.addAll(filteredResults);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list gives false, and null entries are skipped.
     */
    private boolean containsNameIgnoreCase(List list, String name)
    {
        if (list != null)
        {
            for (Object item : list)
            {
                SearchResult result = (SearchResult) item;

                if (result != null
                    && result.getName().equalsIgnoreCase(name))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private void showEmptyState()
    {
        // The count is taken before clearing, because getItemCount depends on results; the header,
        // if any, is included in the removed range.
        final int prevCnt = getItemCount();
        results.clear();
        notifyItemRangeRemoved(0, prevCnt);
        showingEmpty = true;
        notifyItemInserted(0);
    }

    private void hideEmptyState()
    {
        // Removes the single empty row so the rows that follow from addMissingResults land at the
        // top.
        showingEmpty = false;
        notifyItemRemoved(0);
    }

    /**
     * Handles four cases: empty stays empty, non-empty becomes empty, empty becomes non-empty, and
     * one list is turned into another. Removing stale items, then adding, then reordering keeps
     * each notified index valid for the step that follows.
     */
    public void refreshResults(List newResults)
    {
        if (newResults.isEmpty() && isEmptyState())
        {
            return;
        }

        if (newResults.isEmpty() && !isEmptyState())
        {
            showEmptyState();
            return;
        }

        if (isEmptyState())
        {
            hideEmptyState();
        }

        removeStaleResults(newResults);
        addMissingResults(newResults);
        reorderResults(newResults);
    }

    @Override
    protected void bindContentHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Type 0 is the header, bound to the placeholder. Other rows subtract the header offset,
        // so with a header, position 3 binds results index 2.
        if (getItemViewType(position) == 0)
        {
            ((AnimatedViewHolder) holder).bind(placeholderResult);
        }
        else
        {
            ((AnimatedViewHolder) holder).bind(results.get(position - (hasHeader ? 1 : 0)));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createContentHolder(final ViewGroup parent, final int viewType)
    {
        // Each item view is inflated from the subclass layout and handed to the subclass holder
        // together with the shared listener.
        return createViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(getItemLayoutId(), parent, false), listener);
    }

    @Override
    protected boolean isEmptyState()
    {
        return showingEmpty;
    }

    public void announceResultCount(final int count)
    {
        // recyclerView is set only while the adapter is attached, so announcing needs an attached
        // adapter.
        final CharSequence msg = Phrase.from(recyclerView.getResources(),
            StringRes2.results_count).put("number", count).format();
        recyclerView.announceForAccessibility(msg.toString());
    }

    @Override
    public Filter getFilter()
    {
        // Each call builds a new filter over filteredResults, so filtering always searches the
        // last applied set, not the subset currently shown.
        return new SearchResultFilter(this, filteredResults);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView)
    {
        this.recyclerView = null;
    }

    public SearchResult getPlaceholderResult()
    {
        return placeholderResult;
    }

    @Override
    public int getItemCount()
    {
        // For example, three results with a header give 4 rows, and the empty state always gives
        // 1.
        return isEmptyState() ? 1 : results.size() + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(final int position)
    {
        // When the base class reports -2, position 0 with a header becomes type 0 and every other
        // row type 1; any other base value passes through unchanged.
        return (super.getItemViewType(position) == -2)
                ? (position == 0 && hasHeader ? 0 : 1)
                : super.getItemViewType(position);
    }

    public interface SearchResultListener
    {
        void onResultSelected(SearchResult result);
    }

    /**
     * Shows one result in the title view and passes it to the listener when the title is tapped.
     */
    public static class SearchResultViewHolder
        extends AnimatedViewHolder
        implements View.OnClickListener
    {
        SearchResult result;
        TextView textView;
        SearchResultListener listener;

        public SearchResultViewHolder(final View root, final SearchResultListener listener)
        {
            super(root);
            this.listener = listener;
            textView = root.findViewById(ViewIds.title);
            textView.setOnClickListener(this);
        }

        @Override
        public void bind(Object item)
        {
            bindResult((SearchResult) item);
        }

        public void bindResult(final SearchResult result)
        {
            this.result = result;
            final Resources resources = textView.getResources();
            // Custom results, such as the header placeholder, are wrapped in the custom_keyword
            // phrase and drawn in the highlight color.
            if (result.isCustomResult())
            {
                textView.setText(Phrase.from(resources,
                    StringRes2.custom_keyword).put("keyword", result.getName()).format());
                textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                        ColorIds.highlight_text));
            }
            else
            {
                textView.setText(result.getName());
            }

            // The delegate is set again on every bind and reads the text only when asked, so the
            // description wraps whatever the view currently shows in button_description.
            ViewCompat.setAccessibilityDelegate(textView, new AccessibilityDelegateCompat()
            {
                @Override
                public void onInitializeAccessibilityNodeInfo(final View host,
                                                              final AccessibilityNodeInfoCompat info)
                {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    final Context context = SearchResultViewHolder.this.itemView.getContext();
                    final CharSequence contentDescription = Phrase.from(context,
                        StringRes2.button_description).put("description", SearchResultViewHolder.this.textView.getText()).format();
                    info.setContentDescription(contentDescription.toString());
                }
            });
        }

        @Override
        public void onClick(final View v)
        {
            listener.onResultSelected(result);
        }
    }
}
