/*
 * Binds an add-item row: a click inserts the model's template just below this row, but only while
 * the model's getProperty2 reports room.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.adapters.TrackDataAdapter;
import com.britezo.polonium.ui.view.TextView;

public class InsertItemViewHolder extends BindableHolder<InsertItemVM> implements View.OnClickListener{
    private TrackDataAdapter adapter;
    private InsertItemVM item;
    private int position;
    private TextView label;

    public InsertItemViewHolder(View itemView, TrackDataAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        label = (TextView) itemView.findViewById(2131361974);
        itemView.findViewById(R.id.insert_item_view).setOnClickListener(this);
    }

    @Override
    public void bind(InsertItemVM item, int position) {
        this.item = item;
        // The position from bind is kept so that a click inserts at position + 1.
        this.position = position;
        label.setText(this.item.getPosition());
    }

    @Override
    public void onClick(View view) {
        // Once hasRoom is false, clicks do nothing.
        if (item.getProperty2().hasRoom()) {
            adapter.insertItem(item.getSource(), position + 1);
        }
    }
}
