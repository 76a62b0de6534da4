/*
 * Shows a settings checkbox. Each bind restores the checkbox from the view model and attaches a
 * listener that writes the new state back. Unless layoutId is -1, the listener also posts a
 * SettingsChangedEvent on the default EventBus with 1 for checked and 0 for unchecked.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.SettingsSwitcherVM;
import com.britezo.polonium.network.events.Events.SettingsChangedEvent;
import com.britezo.polonium.ui.view.TextView;

import de.greenrobot.event.EventBus;

public class SettingsSwitcherViewHolder extends BindableHolder<SettingsSwitcherVM> {
    private final TextView titleView;
    private final CheckBox checkBox;
    SettingsSwitcherVM viewModel;
    private View divider;

    public SettingsSwitcherViewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.switcher);
        titleView = (TextView) itemView.findViewById(R.id.title);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bind(SettingsSwitcherVM value, int position) {
        viewModel = value;
        checkBox.setClickable(viewModel.enabled);
        // The divider is shown only while the setting is disabled.
        divider.setVisibility(viewModel.enabled ? View.INVISIBLE : View.VISIBLE);
        titleView.setText(viewModel.titleRes);
        // The old listener is removed before setChecked, so restoring the bound state neither
        // writes it back nor posts an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(viewModel.checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.checked = isChecked;
                // A layoutId of -1 stores the new state in the view model without posting any
                // event.
                if (viewModel.layoutId != -1) {
                    EventBus.getDefault().post(new SettingsChangedEvent(viewModel.layoutId, viewModel.checked ? 1 : 0));
                }
            }
        });
    }
}
