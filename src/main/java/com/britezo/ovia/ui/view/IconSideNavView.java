/*
 * Vertical column of side-navigation icons built from a SideNavAdapter, with one item highlighted
 * at a time. setAdapter must be called first: it resets the selection state, registers
 * onItemSelected as the adapter's click callback and builds one child view per adapter item, so a
 * position indexes the adapter, the holder list and the children alike. A tap recolors the old and
 * new icons and reports the item's id to the SectionClickListener. setCurrentSection highlights an
 * item by id without notifying the listener. scrollFromClick is raised on taps and is exposed
 * through a getter and a setter.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.britezo.ovia.utils.ThemeAttrUtils;

import sidenav.SideNavAdapter;
import sidenav.SideNavItem;
import sidenav.SideNavViewHolder;

import res.ColorRes;
import res.StringResources;

import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class IconSideNavView extends LinearLayout {

    private SectionClickListener clickListener;

    private SideNavAdapter adapter;
    private List<SideNavViewHolder> items;
    private SideNavViewHolder selectedItem;
    private int selectedIndex;
    private boolean scrollFromClick;

    public IconSideNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void rebuildItems() {
        if (adapter == null) {
            return;
        }

        // Clearing both the holder list and the child views keeps them in step before they are
        // refilled in adapter order.
        items.clear();
        removeAllViews();

        for (int i = 0; i < adapter.size(); i++) {
            SideNavViewHolder sideNavItem = (SideNavViewHolder) adapter.createViewHolder(this);
            adapter.bindViewHolder(sideNavItem, i);
            items.add(sideNavItem);
            addView(sideNavItem.getView());
        }
    }

    private void onItemSelected(SideNavViewHolder item, int position) {
        // The listener is told the section id before any colors change. The previously selected
        // item's adapter entry is found from that holder's index in items.
        scrollFromClick = true;
        int tag = adapter.get(position).getId();

        selectedIndex = position;

        if (clickListener != null) {
            clickListener.onSectionSelected(tag);
        }

        if (selectedItem != null) {
            updateItemColors(selectedItem.getIconView(), adapter.get(items.indexOf(selectedItem)), false);
        }

        selectedItem = item;
        updateItemColors(selectedItem.getIconView(), adapter.get(position), true);
    }

    private void updateItemColors(android.widget.TextView icon, SideNavItem sideNavAdapterItem, boolean selected) {
        int iconTintColor;
        int resIdAccessibilityLabel;
        if (selected) {
            // Selected icons take their color from the item's own section theme attribute, while
            // unselected ones share one theme color. The content description is formatted with the
            // item's name in place of the name key.
            iconTintColor = ThemeAttrUtils.getThemeColor(getContext(), sideNavAdapterItem.getSection().getIconColorAttr());
            resIdAccessibilityLabel = StringResources.side_nav_selected_description;
        } else {
            iconTintColor = ThemeAttrUtils.getThemeColor(getContext(), ColorRes.iconColorUnselected);
            resIdAccessibilityLabel = StringResources.side_nav_unselected_description;
        }
        icon.setTextColor(iconTintColor);
        icon.setContentDescription(Phrase.from(icon.getResources(), resIdAccessibilityLabel)
                .put("name", sideNavAdapterItem.getName())
                .format()
                .toString());
    }

    public boolean isScrollFromClick() {
        return scrollFromClick;
    }

    public void setAdapter(SideNavAdapter adapter) {
        items = new ArrayList<>();

        selectedIndex = -1;
        selectedItem = null;
        scrollFromClick = false;
        setOrientation(LinearLayout.VERTICAL);

        this.adapter = adapter;
        this.adapter.setOnItemClickListener(this::onItemSelected);
        rebuildItems();
    }

    public void setClickListener(SectionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCurrentSection(int sectionId) {
        if (items.isEmpty()) {
            return;
        }

        // Ids are matched in adapter order and the first match wins; an id that matches nothing
        // falls back to position 0. For ids [3, 5, 8], sectionId 8 gives position 2 and sectionId
        // 4 gives 0. Reselecting the current position changes nothing.
        int position = 0;
        for (int i = 0; i < adapter.size(); i++) {
            if (adapter.get(i).getId() == sectionId) {
                position = i;
                break;
            }
        }

        if ( selectedIndex != position) {
            if (selectedItem != null) {
                updateItemColors(selectedItem.getIconView(), adapter.get(selectedIndex), false);
            }

            selectedItem = items.get(position);
            updateItemColors(selectedItem.getIconView(), adapter.get(position), true);


            selectedIndex = position;
        }
    }

    public void setScrollFromClick(boolean scrollFromClick) {
        this.scrollFromClick = scrollFromClick;
    }

    public interface SectionClickListener {
        void onSectionSelected(int sectionId);
    }
}
