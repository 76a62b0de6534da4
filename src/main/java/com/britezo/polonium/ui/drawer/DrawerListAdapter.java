/*
 * Renders DrawerListItem entries as drawer rows from one inflated layout, reusing recycled views.
 * Normal rows get an icon glyph drawn in one of two icon fonts and the normal background color.
 * Header rows clear the icon, use the header color and are reported as disabled, so they cannot be
 * clicked.
 */
package com.britezo.polonium.ui.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.britezo.polonium.R;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.view.TextView;

public class DrawerListAdapter extends ArrayAdapter<DrawerListItem> {

    /**
     * These are color resource IDs, not color values, because getView resolves them through
     * getDrawable; setNormalColor must also receive a resource ID.
     */
    private int normalColor = R.color.grey_28;
    private int headerColor = R.color.grey_46;

    public DrawerListAdapter(Context context) {
        super(context, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public boolean isEnabled(int position) {
        final DrawerListItem item = getItem(position);
        // Headers return false, so the list neither highlights them nor dispatches clicks for
        // them.
        return item.type == DrawerItemType.NORMAL;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, viewGroup, false);
        }
        final DrawerListItem item = getItem(position);

        ((TextView) view.findViewById(R.id.text)).setText(item.textResId);
        TextView icon = (TextView) view.findViewById(R.id.icon);
        int colorId;
        if (item.type == DrawerItemType.NORMAL) {
            if (item.isAwesome()) {
                icon.setTypeface(Font.AWESOME.getTypeface(getContext()));
            } else {
                icon.setTypeface(Font.ICONS.getTypeface(getContext()));
            }
            icon.setText(item.icon);
            colorId = normalColor;
        } else {
            // Clearing the glyph matters because a recycled normal row may be passed in to render
            // a header.
            icon.setText(null);
            colorId = headerColor;
        }

        //noinspection deprecation
        view.setBackgroundDrawable(getResources().getDrawable(colorId));
        return view;
    }

    private Resources getResources() {
        return getContext().getResources();
    }
}
