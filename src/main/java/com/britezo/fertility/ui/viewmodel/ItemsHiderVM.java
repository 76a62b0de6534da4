/*
 * Expand/collapse row that owns a list of child models and hands them to the TrackDataAdapter when
 * its state changes. Expanding passes the children to moveToPending and collapsing passes them to
 * restorePending, each with this row's current adapter position, and the icon resource follows the
 * state.
 */
package com.britezo.fertility.ui.viewmodel;

import com.britezo.fertility.ui.adapters.TrackDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemsHiderVM extends DataEntryViewModel {

    private boolean expanded;
    private List<DataEntryViewModel> items;
    private TrackDataAdapter adapter;
    private int expandedRes;
    private int collapsedRes;

    public ItemsHiderVM(TrackDataAdapter adapter, int expandedRes, int collapsedRes) {
        super(0, 0);
        this.adapter = adapter;
        items = new ArrayList<DataEntryViewModel>();
        this.expandedRes = expandedRes;
        this.collapsedRes = collapsedRes;
    }

    public void addItem(DataEntryViewModel child) {
        items.add(child);
    }

    public List<DataEntryViewModel> getItems() {
        return items;
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            // The position is looked up on every call, so this row must already be in the adapter;
            // the adapter is called even when the state does not change.
            adapter.moveToPending(items, adapter.indexOfItem(this));
        } else{
            adapter.restorePending(items, adapter.indexOfItem(this));
        }
    }

    public int getIconRes() {
        return expanded ? expandedRes : collapsedRes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getViewType() {
        return 8;
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {

    }
}
