/*
 * Callback that receives the tapped ThemeItem and its adapter position; ThemeViewHolder calls it.
 */
package com.britezo.ovia.ui.fragment.settings.themes;

public interface OnThemeSelectedListener {
    
    void onThemeSelected(ThemeItem theme, int position);

}
