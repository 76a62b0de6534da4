/*
 * Shows a settings title in a row whose item view is itself the TextView. A tap starts
 * EmailFrequencyActivity, whatever value is bound.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.britezo.fertility.ui.activities.EmailFrequencyActivity;
import com.britezo.fertility.ui.viewmodel.SettingsSimpleVM;
import com.britezo.polonium.ui.view.TextView;

public class SettingsSimpleViewHolder extends BindableHolder<SettingsSimpleVM>
        implements View.OnClickListener {
    private TextView titleView;

    public SettingsSimpleViewHolder(View itemView) {
        super(itemView);
        // The cast requires the inflated item view to be the library TextView, not a container
        // holding one.
        titleView = (TextView) itemView;
        titleView.setOnClickListener(this);
    }

    @Override
    public void bind(SettingsSimpleVM value, int position) {
        // titleRes is passed to setText as a resource id.
        titleView.setText(value.titleRes);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, EmailFrequencyActivity.class);
        context.startActivity(intent);
    }
}
