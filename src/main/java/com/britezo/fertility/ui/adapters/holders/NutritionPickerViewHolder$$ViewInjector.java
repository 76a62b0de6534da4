/*
 * Binds a NutritionPickerViewHolder to its item view. inject looks up three required views by id
 * and stores them in the holder's package-visible fields. It also attaches the click forwarder to
 * the label, and reset clears the same three fields.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.polonium.ui.view.TextView;

public class NutritionPickerViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, NutritionPickerViewHolder target,
                              Object source) {
        View view;
        // ButterKnife's findRequiredView throws with this description when the id is missing, so
        // the layout must contain all three ids.
        view = finder.findRequiredView(source, R.id.picker_label, "field 'mPickerLabel' and method 'onShowPicker'");
        target.pickerLabel = (TextView) view;
        view.setOnClickListener(new NutritionPickerViewHolder$$ViewInjector$1(target));
        target.iconsContainer = (LinearLayout) finder.findRequiredView(
                source, R.id.icons_container, "field 'mIconsContainer'");
        target.title = (TextView) finder.findRequiredView(source, R.id.nutrition_title, "field 'mTitle'");
    }

    public static void reset(NutritionPickerViewHolder target) {
        target.pickerLabel = null;
        target.iconsContainer = null;
        target.title = null;
    }
}
