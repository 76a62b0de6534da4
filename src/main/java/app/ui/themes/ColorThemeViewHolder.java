/*
 * Shows a color theme entry as a title next to a color swatch, reusing the base holder's selection
 * handling.
 */
package app.ui.themes;

import android.view.View;
import android.widget.TextView;

import com.britezo.ovia.ui.fragment.settings.themes.OnThemeSelectedListener;
import com.britezo.ovia.ui.fragment.settings.themes.ThemeItem;
import com.britezo.ovia.ui.fragment.settings.themes.ThemeViewHolder;

import app.weightchart.resources.IdRes;

class ColorThemeViewHolder extends ThemeViewHolder {
    private final View swatch;
    private final TextView titleText;

    ColorThemeViewHolder(View itemView, OnThemeSelectedListener listener) {
        super(itemView, listener);

        swatch = itemView.findViewById(IdRes.colorSwatch);
        titleText = itemView.findViewById(IdRes.themeTitle);
    }


    @Override
    public void bind(Object data) {
        // Treats any bound data as a ThemeItem and hands it to bindItem.
        bindItem((ThemeItem) data);
    }

    @Override
    public void bindItem(ThemeItem item) {
        super.bindItem(item);
        // Clears the inherited checkbox label after the base binding, so the item's name appears
        // only in the title view.
        checkBox.setText(null);

        titleText.setText(item.getName());
        // Expects a ColorThemeItem; any other ThemeItem makes this cast throw ClassCastException.
        swatch.setBackgroundColor(((ColorThemeItem) item).getColor());
    }
}
