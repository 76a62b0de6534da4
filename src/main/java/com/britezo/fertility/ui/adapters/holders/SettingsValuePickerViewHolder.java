/*
 * Shows a settings row holding a whole number with a unit, and edits it through a
 * NumberPickerDialog. bind fills the title and value text and locks the row when the setting is
 * disabled. Tapping the value opens the picker, bounded by the view model's minValue and maxValue.
 * onNumberSet stores the chosen number, refreshes the text and posts a SettingsChangedEvent with
 * the layoutId and the new value.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.app.FragmentManager;
import android.view.View;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.SettingsValuePickerVM;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.ui.dialogs.NumberPickerDialog;
import com.britezo.polonium.ui.dialogs.OnNumberSetListener;
import com.britezo.polonium.ui.view.TextView;

import de.greenrobot.event.EventBus;

public class SettingsValuePickerViewHolder extends BindableHolder<SettingsValuePickerVM>
        implements View.OnClickListener, OnNumberSetListener {

    private final FragmentManager fragmentManager;
    private SettingsValuePickerVM viewModel;

    private View lockIndicator;
    private TextView titleView;
    private TextView valueView;

    public SettingsValuePickerViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        this.fragmentManager = fragmentManager;
        lockIndicator = itemView.findViewById(R.id.lock);
        titleView = (TextView) itemView.findViewById(R.id.title);
        valueView = (TextView) itemView.findViewById(R.id.info);
        // Only the value text is clickable, not the whole row; bind later sets whether it
        // responds.
        valueView.setOnClickListener(this);
    }

    @Override
    public void bind(SettingsValuePickerVM data, int position) {
        this.viewModel = data;

        // Disabled settings ignore taps and show the lock icon.
        valueView.setClickable(viewModel.enabled);
        lockIndicator.setVisibility(viewModel.enabled ? View.INVISIBLE : View.VISIBLE);

        titleView.setText(getResources().getString(viewModel.titleRes));
        updateValueText();
    }

    private void updateValueText() {
        // Values below 2 use hintRes as the unit word when it is set, otherwise unitRes. For
        // example, currentValue 1 shows "1 " plus the hintRes string, and currentValue 3 shows "3
        // " plus the unitRes string.
        String unit = getResources().getString(viewModel.currentValue < 2 &&
                viewModel.hintRes != 0 ? viewModel.hintRes : viewModel.unitRes);
        String text = String.format("%d %s", viewModel.currentValue, unit);

        valueView.setText(text);
    }

    @Override
    public void onClick(View v) {
        NumberPickerDialog picker = NumberPickerDialog.newInstance(viewModel.titleRes,
                viewModel.currentValue, viewModel.minValue,
                viewModel.maxValue, viewModel.unitRes, this);
        picker.show(fragmentManager, "NumberPickerDialog");
    }

    @Override
    public void onNumberSet(int value) {
        viewModel.currentValue = value;
        updateValueText();
        EventBus.getDefault().post(new Events.SettingsChangedEvent(viewModel.layoutId, viewModel.currentValue));
    }
}
