/*
 * Shows a settings choice in a spinner whose entries come from a string-array resource. On each
 * bind the view model is stored and the entries are refilled from it. The spinner is moved to the
 * stored offset and given a new selection listener. When the user picks a different entry, the
 * listener saves the offset and computes selectedIndex. It then posts a SettingsChangedEvent
 * carrying layoutId and that index on the default EventBus.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.SettingsSpinnerVM;
import com.britezo.polonium.network.events.Events.SettingsChangedEvent;
import com.britezo.polonium.ui.view.TextView;

import de.greenrobot.event.EventBus;

public class SettingsSpinnerViewHolder extends BindableHolder<SettingsSpinnerVM> {
    private final View root;
    private final Spinner spinner;
    private final TextView titleView;
    private final ArrayAdapter<String> adapter;
    private View divider;

    /**
     * Replaced on each bind; the listener reads this field, so it always acts on the most recently
     * bound view model.
     */
    SettingsSpinnerVM viewModel;

    public SettingsSpinnerViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        divider = itemView.findViewById(R.id.divider);
        spinner = (Spinner) itemView.findViewById(R.id.spinner);
        spinner.setGravity(Gravity.RIGHT);
        adapter = new ArrayAdapter<>(itemView.getContext(), R.layout.spinner_item_list);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(adapter);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(SettingsSpinnerVM value, int position) {
        viewModel = value;
        spinner.setClickable(viewModel.enabled);
        // The divider is shown only while the setting is disabled.
        divider.setVisibility(viewModel.enabled ? View.INVISIBLE : View.VISIBLE);
        titleView.setText(viewModel.hintRes);
        // Entries are replaced on every bind, so they come from the view model bound to this holder.
        adapter.clear();
        if (adapter.isEmpty()) {
            adapter.addAll(getResources().getStringArray(value.entriesRes));
        }
        // The offset is applied before the new listener is attached. When the spinner later
        // reports this same position, the offset check below posts nothing.
        spinner.setSelection(value.offset);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a position different from the stored offset counts as a change, which
                // filters out selections that merely restore the bound state.
                if (position != viewModel.offset) {
                    viewModel.offset = position;
                    // Setting 110 maps its first two entries to 15 and 14, the rest are shifted down by one.
                    if (viewModel.layoutId == 110) {
                        viewModel.selectedIndex = position == 0
                                ? 15 : position == 1 ? 14 : position - 1;
                    } else {
                        // Other settings are one-based: position 0 posts 1 and position 2 posts 3.
                        // Under the 110 mapping, position 2 posts 1.
                        viewModel.selectedIndex = position + 1;
                    }
                    EventBus.getDefault().post(new SettingsChangedEvent(viewModel.layoutId, viewModel.selectedIndex));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
