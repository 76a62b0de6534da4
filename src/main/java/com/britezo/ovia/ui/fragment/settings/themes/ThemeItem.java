/*
 * Holds one theme row's name, icon and color resource ids, plus a mutable selection flag, and
 * reports a fixed view type to the list.
 */
package com.britezo.ovia.ui.fragment.settings.themes;

import app.settings.views.TypedItem;

public class ThemeItem implements TypedItem {
    
    private String name;
    
    private int iconRes;
    
    /**
     * Starts false, because the constructor does not set it; setSelected marks the current theme.
     */
    private boolean selected;
    
    private int colorRes;


    public ThemeItem(String name, int iconRes, int colorRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }


    public String getName() {
        return name;
    }


    public int getIconRes() {
        return iconRes;
    }


    public int getColorRes() {
        return colorRes;
    }


    @Override
    public int getType() {
        // Every ThemeItem returns this same type code.
        return 5;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
