/*
 * Forwards a click on the option_heavy view to the holder's onItemSelected, cast to TextView.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;

import com.britezo.polonium.ui.view.TextView;

final class RadioGroupViewHolder$$ViewInjector$4 implements View.OnClickListener {
    final RadioGroupViewHolder holder;

    RadioGroupViewHolder$$ViewInjector$4(RadioGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder recovers the option index from the view's position in its container.
        holder.onItemSelected((TextView) view);
    }
}
