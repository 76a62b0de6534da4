/*
 * Base fragment for a searchable list. It inflates the search layout, places a search field and a
 * clear button in the options menu, and shows results from a subclass-built SearchResultsAdapter
 * inside a progress, content and message toggle. onViewCreated builds the adapter and list,
 * onCreateOptionsMenu wires and focuses the action-bar field, and subclasses move between states
 * with showProgress, showContent and showNoResults. A tap on the clear button empties the field,
 * and a tap on the message view passes the adapter's placeholder result to onResultSelected.
 */
package com.britezo.ovia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.Menus;
import app.resources.StringRes2;
import app.resources.ViewIds;
import com.britezo.ovia.data.model.SearchResult;
import com.britezo.ovia.ui.utils.ProgressContentController;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import ui.widgets.NavigationBarSpacingDecoration;
import com.britezo.ovia.utils.AppUtils;

import com.squareup.phrase.Phrase;

public abstract class SearchFragmentBase<T extends SearchResult>
    extends BaseOviaFragment
    implements SearchResultsAdapter.SearchResultListener, View.OnClickListener
{
    protected String query;
    protected EditText searchField;
    protected View clearButton;
    protected TextView messageView;
    protected RecyclerView recyclerView;
    private ProgressContentController progressToggle;
    protected SearchResultsAdapter adapter;

    protected abstract SearchResultsAdapter createAdapter(SearchResultsAdapter.SearchResultListener listener);

    private void hideKeyboard()
    {
        // Calls AppUtils.showKeyboardDelayed for searchField; it runs from the post queued in
        // focusSearchField.
        AppUtils.showKeyboardDelayed(getActivity(), searchField);
    }

    private void focusSearchField()
    {
        searchField.requestFocus();
        // The keyboard call runs 200 ms after focus is requested and is posted on the field's own
        // handler, so searchField must already be set from the menu.
        searchField.postDelayed(this::hideKeyboard, 200);
    }

    protected void showNoResults()
    {
        // progressToggle is created in onViewCreated, so this and the other state methods can only
        // be used after that.
        progressToggle.setState(ProgressShowToggle.State.MESSAGE);

            if (messageView != null)
            {
                // The typed query fills the custom_keyword phrase, and that result fills the
                // "more" slot of no_results_more. For example, the query "sleep" ends up wrapped
                // twice in the final message.
                CharSequence keyword = Phrase.from(getResources(),
                    StringRes2.custom_keyword).put("keyword", query).format();
                CharSequence message = Phrase.from(getResources(),
                    StringRes2.no_results_more).put("more", keyword).format();
                messageView.setText(message);
            }
        }

    protected void showProgress()
    {
        progressToggle.setState(ProgressShowToggle.State.PROGRESS);
    }

    protected void showContent()
    {
        progressToggle.setState(ProgressShowToggle.State.CONTENT);
    }

    @Override
    public void onClick(final View view)
    {
        if (view.getId() == ViewIds.clear_button)
        {
            searchField.setText(null);
        }
        else if (view.getId() == ViewIds.message)
        {
            // The placeholder's name is always the adapter's current filter text, so this passes
            // what the user typed as a custom result.
            onResultSelected(adapter.getPlaceholderResult());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the search field is never created.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        // Removes items already put in the menu by the activity or other fragments, so only the
        // search menu shows.
        menu.clear();
        inflater.inflate(Menus.menu_search, menu);

        final MenuItem searchItem = menu.findItem(ViewIds.action_search);
        final View searchActionView = searchItem.getActionView();
        searchField = searchActionView.findViewById(ViewIds.search_field);
        ViewCompat.setAccessibilityDelegate(searchField, new AccessibilityDelegateCompat()
        {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View host,
                                                          final AccessibilityNodeInfoCompat info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Screen readers get the search_field_description text instead of the field's own
                // contents.
                info.setContentDescription(getString(StringRes2.search_field_description));
            }
        });

        clearButton = searchActionView.findViewById(ViewIds.clear_button);
        clearButton.setOnClickListener(this);

        searchField.setHint(StringRes2.search_hint);

        focusSearchField();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The controller switches the search_results view between progress, content and message
        // states.
        progressToggle = new ProgressContentController(getActivity(), view, ViewIds.search_results);

        // This fragment is the result listener, so result taps from view holders come back to the
        // subclass's onResultSelected.
        adapter = createAdapter(this);

        recyclerView = view.findViewById(ViewIds.search_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NavigationBarSpacingDecoration());

        messageView = view.findViewById(ViewIds.message);

        // The message view may be missing from the layout, so it is wired only when present;
        // showNoResults checks for it in the same way.
        if (messageView != null)
        {
            messageView.setOnClickListener(this);
            messageView.setTextColor(ContextCompat.getColor(view.getContext(), ColorIds.highlight_text));
        }
    }
}
