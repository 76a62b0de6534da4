/*
 * Forwards a click on the picker label to the holder's onShowPicker.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import com.britezo.polonium.ui.view.TextView;

final class NutritionPickerViewHolder$$ViewInjector$1 implements View.OnClickListener {
    final NutritionPickerViewHolder holder;

    NutritionPickerViewHolder$$ViewInjector$1(NutritionPickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the clicked view is the library TextView, which the injector guarantees
        // by attaching this listener only to the picker label.
        holder.onShowPicker((TextView) view);
    }
}
