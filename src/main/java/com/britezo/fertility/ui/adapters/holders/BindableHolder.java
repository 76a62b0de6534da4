/*
 * Base holder for data-entry rows: each subclass implements bind for its model type, and the
 * constructor captures the view's Resources for getResources.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;

public abstract class BindableHolder<T extends DataEntryViewModel> extends RecyclerView.ViewHolder {
    private Resources resources;

    public BindableHolder(View itemView) {
        super(itemView);
        resources = itemView.getResources();
    }

    /**
     * Called by TrackDataAdapter.bindHolder with the model and its list position.
     */
    public abstract void bind(T item, int position);

    protected Resources getResources() {
        return resources;
    }
}
