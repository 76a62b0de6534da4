/*
 * Shows a settings title and opens ReportPregnancyActivity when the row is tapped. The click does
 * not depend on the bound value, so every row using this holder opens the same screen.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.activities.ReportPregnancyActivity;
import com.britezo.fertility.ui.viewmodel.SettingsSimpleVM;
import com.britezo.polonium.ui.view.TextView;

public class SettingsButtonViewHolder extends BindableHolder<SettingsSimpleVM>
        implements View.OnClickListener {
    private TextView titleView;

    public SettingsButtonViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        // The listener is set on the whole item view, not just the title, so any tap inside the
        // row counts.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(SettingsSimpleVM value, int position) {
        // titleRes is passed to setText as a resource id.
        titleView.setText(value.titleRes);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, ReportPregnancyActivity.class);
        context.startActivity(intent);
    }
}
