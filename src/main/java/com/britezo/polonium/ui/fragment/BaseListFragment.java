/*
 * Base for list screens built on a plain ListView, with a progress toggle that switches between a
 * spinner, the list and an empty view that can request a retry. Subclasses set the adapter, call
 * showProgress while loading and updateState afterwards. onRequestContent and onListItemClick are
 * empty hooks to override.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.view.EmptyContentHolderView;

public class BaseListFragment extends Fragment implements EmptyContentHolderView.OnRequestContentListener {

    ListView listView;
    private ProgressShowToggle progressToggle;
    private EmptyContentHolderView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(new BaseListFragment$1(this));
        emptyView = (EmptyContentHolderView) view.findViewById(R.id.empty);
        // Created in the PROGRESS state, so the spinner shows until updateState is called.
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress), listView, ProgressShowToggle.State.PROGRESS);
        progressToggle.setEmptyView(emptyView);
        emptyView.setOnRequestContentListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the saved state bundle non-empty.
        outState.putString("fix_key", "fix_value");
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the empty view asks for content; does nothing unless overridden.
     */
    @Override
    public void onRequestContent() {

    }

    public void onListItemClick(ListView l, View v, int position, long id) {

    }

    public ListAdapter getListAdapter() {
        return listView.getAdapter();
    }

    /**
     * Only sets the empty view's message; the caller still has to switch the toggle to EMPTY, for
     * example through updateState.
     */
    protected void showError(String code) {
        emptyView.setErrorMessage(code);
    }

    protected void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void showProgress() {
        progressToggle.setState(ProgressShowToggle.State.PROGRESS);
    }

    protected void updateState() {
        final ListAdapter adapter = listView.getAdapter();
        // No adapter, or an adapter with zero items, gives EMPTY; otherwise CONTENT.
        progressToggle.setState(adapter == null || adapter.isEmpty() ? ProgressShowToggle.State.EMPTY : ProgressShowToggle.State.CONTENT);
    }
}
