/*
 * Holds one drawer row: an icon glyph string, a string resource ID for its text, an optional extra
 * string and the row type, which defaults to NORMAL.
 */
package com.britezo.polonium.ui.drawer;

public class DrawerListItem {
    String icon;

    String extra;
    int textResId;
    DrawerItemType type = DrawerItemType.NORMAL;
    private boolean awesome = false;

    public DrawerListItem(String icon, int textResId, String extra) {
        this.icon = icon;
        this.textResId = textResId;
        this.extra = extra;
    }

    public DrawerListItem(String icon, int textResId) {
        this(icon, textResId, "");
    }

    /**
     * Returns this so the call can be chained after construction; a true value makes the adapter
     * use the AWESOME font instead of ICONS.
     */
    public DrawerListItem setAwesome(boolean awesome) {
        this.awesome = awesome;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public int getTextResId() {
        return textResId;
    }

    public boolean isAwesome() {
        return awesome;
    }
}
