/*
 * Adds a color value to a theme list entry, alongside its name and title and cost resource ids,
 * and reports type 6 to the theme list.
 */
package app.ui.themes;

import com.britezo.ovia.ui.fragment.settings.themes.ThemeItem;

public class ColorThemeItem extends ThemeItem {

    private int color;


    public ColorThemeItem(String name, int titleResId, int costResId, int color) {
        super(name, titleResId, costResId);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int getType() {
        return 6;
    }
}
