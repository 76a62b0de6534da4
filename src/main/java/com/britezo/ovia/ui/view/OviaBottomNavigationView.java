/*
 * Extends the material bottom navigation bar with two features: a badge image per menu item, and
 * spoken descriptions for each item. The badge is added to an item's view the first time it is
 * requested and is only shown or hidden after that. Descriptions are rebuilt on every draw from a
 * "selected" or plain string template, depending on whether the item is checked. onDraw reads item
 * views from the container that onFinishInflate stores, so it relies on inflation having finished
 * first.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuView;

import com.britezo.ovia.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.phrase.Phrase;

public class OviaBottomNavigationView extends BottomNavigationView {

    private ViewGroup menuContainer;

    public OviaBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call, the pass that sets content
        // descriptions would never run.
        setWillNotDraw(false);
        init();
    }

    public void init() {
    }

    /**
     * Returns the container child at this menu position only when it is a MenuView.ItemView; any
     * other child gives null, which onDraw skips.
     */
    private View getItemView(int position) {
        View itemView = menuContainer.getChildAt(position);
        if (itemView instanceof MenuView.ItemView) {
            return itemView;
        }
        return null;
    }

    /**
     * Counts only a VISIBLE badge, so one hidden by hideBadge reports false even though its view
     * still exists.
     */
    public boolean hasBadge(int itemId) {
        FrameLayout menuItem = findViewById(itemId);
        View badge = menuItem.findViewById(R.id.updates_badge);
        return badge != null && badge.getVisibility() == VISIBLE;
    }

    /**
     * Uses INVISIBLE rather than removing the view, so a later setBadge finds it by id and only
     * makes it visible again.
     */
    public void hideBadge(int itemId) {
        FrameLayout menuItem = findViewById(itemId);
        View badge = menuItem.findViewById(R.id.updates_badge);
        if (badge != null) {
            badge.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < getMenu().size(); i++) {
            final boolean isChecked = getMenu().getItem(i).isChecked();
            final View view = getItemView(i);
            if (view != null) {
                // The item title fills the template's "tab" key; for a checked item titled "Home",
                // the selected-format string is used with "Home" substituted.
                String text = getMenu().getItem(i).getTitle().toString();
                CharSequence contentDescription;
                if (isChecked) {
                    Phrase template = Phrase.from(
                            getResources().getString(R.string.accessibility_tab_format_selected));
                    template.put("tab", text);
                    contentDescription = template.format();
                } else {
                    Phrase template = Phrase.from(getResources().getString(R.string.accessibility_tab_format));
                    template.put("tab", text);
                    contentDescription = template.format();
                }
                view.setContentDescription(contentDescription);
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The menu's item views live in the first child, and getItemView indexes into it by menu
        // position.
        menuContainer = (ViewGroup) getChildAt(0);
    }

    public void setBadge(int itemId) {
        FrameLayout menuItem = findViewById(itemId);
        View badge = menuItem.findViewById(R.id.updates_badge);
        // Creates the badge only once; giving it the updates_badge id lets later lookups here and
        // in hasBadge or hideBadge find it.
        if (badge == null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_badge);
            imageView.setId(R.id.updates_badge);
            // Inserts the badge at index 1, directly after the item frame's first child.
            menuItem.addView(imageView, 1);
        } else {
            badge.setVisibility(VISIBLE);
        }
    }
}
