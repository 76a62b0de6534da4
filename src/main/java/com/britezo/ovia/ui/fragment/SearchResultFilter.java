/*
 * Matches search results by a case-insensitive substring of their name, using a copy of the list
 * taken when the filter is created, and sends the matches back to the owning adapter. Each run of
 * performFiltering rebuilds matchedResults, and an empty prefix matches every item. publishResults
 * announces the match count for accessibility and then hands the list to refreshResults.
 */
package com.britezo.ovia.ui.fragment;

import android.widget.Filter;

import com.britezo.ovia.data.model.SearchResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchResultFilter
        extends Filter
{
    private final List allResults;
    private final List matchedResults;

    private final SearchResultsAdapter owner;

    public SearchResultFilter(final SearchResultsAdapter owner,
                              final List results)
    {
        this.owner = owner;
        // A copy, so changes the adapter later makes to its list do not change what this filter
        // searches.
        allResults = new LinkedList(results);
        matchedResults = new ArrayList();
    }

    @Override
    protected FilterResults performFiltering(final CharSequence prefix)
    {
        matchedResults.clear();

        final FilterResults searchResults = new FilterResults();

        if (prefix.length() == 0)
        {
            matchedResults.addAll(allResults);
        }
        else
        {
            // The query is lowercased and trimmed, while names are only lowercased. For example, "
            // Bab " becomes "bab" and matches "Baby sleep".
            final String query = prefix.toString().toLowerCase().trim();

            for (Object item : allResults)
            {
                SearchResult result = (SearchResult) item;
                if (result.getName().toLowerCase().contains(query))
                {
                    matchedResults.add(result);
                }
            }
        }
        searchResults.values = matchedResults;
        searchResults.count = matchedResults.size();

        return searchResults;
    }

    @Override
    protected void publishResults(CharSequence prefix, FilterResults searchResults)
    {
        owner.announceResultCount(matchedResults.size());
        // The count is announced before refreshResults updates the rows.
        owner.refreshResults(matchedResults);
    }
}
