/*
 * Binds a ThemeItem to a row whose checkbox shows the theme name and its selection, and reports
 * taps anywhere on the row to an OnThemeSelectedListener.
 */
package com.britezo.ovia.ui.fragment.settings.themes;

import android.view.View;
import android.widget.CheckBox;

import app.resources.ViewIds;
import app.ui.AnimatedViewHolder;

public class ThemeViewHolder extends AnimatedViewHolder 
        implements View.OnClickListener {

    protected CheckBox checkBox;
    
    private OnThemeSelectedListener listener;
    
    private ThemeItem boundItem;
    
    public ThemeViewHolder(View root, OnThemeSelectedListener listener) {
        super(root);
        this.listener = listener;
        
        checkBox = (CheckBox) root.findViewById(ViewIds.checkBox);
        root.setOnClickListener(this);
    }

    @Override
    public void bind(Object item) {
        // Throws ClassCastException if the adapter passes anything other than a ThemeItem.
        bindItem((ThemeItem) item);
    }

    public void bindItem(ThemeItem item) {
        boundItem = item;
        checkBox.setText(item.getName());
        checkBox.setChecked(item.isSelected());
    }

    @Override
    public void onClick(View v) {
        // A tap on an already checked row does nothing, so the listener fires only for a newly
        // chosen theme. The box is ticked before the listener runs, and this holder never unticks
        // it.
        if (listener != null && !checkBox.isChecked()) {
            checkBox.setChecked(true);
            listener.onThemeSelected(boundItem, getAdapterPosition());
        }
    }
}
