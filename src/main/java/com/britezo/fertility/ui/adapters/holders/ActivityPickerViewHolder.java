/*
 * Binds an activity row: a spinner picks the activity and a duration text opens a minute picker.
 * The spinner's choices are rebuilt from Activity.getActivityMap on bind and whenever a touch
 * ends, filtered against the model's getProperty2 map, and each selection is written back to the
 * ActivityPickerVM. Setting the duration to 0 asks the adapter to remove the row.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britezo.fertility.R;
import com.britezo.fertility.model.trackdata.Activity;
import com.britezo.fertility.ui.adapters.TrackDataAdapter;
import com.britezo.fertility.ui.viewmodel.ActivityPickerVM;
import com.britezo.polonium.ui.dialogs.NumberPickerDialog;
import com.britezo.polonium.ui.dialogs.OnNumberSetListener;
import com.britezo.polonium.ui.view.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityPickerViewHolder extends BindableHolder<ActivityPickerVM> implements View.OnClickListener, AdapterView.OnItemSelectedListener, OnNumberSetListener {
    private final View view;
    private final Spinner spinner;
    private final TextView durationText;
    /**
     * Used to remove this row when the duration is set to 0.
     */
    private final TrackDataAdapter adapter;
    private ActivityPickerVM activity;

    private final ArrayAdapter<Activity> activityAdapter;
    private FragmentManager fragmentManager;

    public ActivityPickerViewHolder(View itemView, FragmentManager manager, TrackDataAdapter adapter) {
        super(itemView);
        this.fragmentManager = manager;
        view = itemView;
        this.adapter = adapter;
        spinner = ((Spinner) itemView.findViewById(R.id.activities));
        // Starts empty; refreshSelection fills it during bind.
        activityAdapter = new ArrayAdapter<>(itemView.getContext(), R.layout.spinner_layout);
        activityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(activityAdapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setOnTouchListener(touchListener);
        durationText = ((TextView) itemView.findViewById(R.id.activity_duration));
        durationText.setOnClickListener(this);
    }

    @Override
    public void bind(ActivityPickerVM item, int position) {
        // refreshSelection runs before the default is chosen, so a model with no activity receives
        // item 0 of the freshly built list. The model's id is passed to getColor as a color
        // resource for the background.
        activity = item;
        refreshSelection();
        view.setBackgroundColor(getResources().getColor(item.id));
        if (activity.getActivity() == null) {
            activity.setActivity(activityAdapter.getItem(0));
        }
        spinner.setSelection(selectedPosition());
        updateDurationText();
    }

    /**
     * Rebuilds the choices when a touch ends so the dropdown shows the current filter; returning
     * false leaves the touch to the spinner's normal handling.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    refreshSelection();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Keeps the current selection across the rebuild by looking up the previously selected
     * Activity in the new list; getPosition gives -1 when that activity was filtered out.
     */
    final void refreshSelection() {
        Activity selected = (Activity) spinner.getSelectedItem();
        activityAdapter.clear();
        activityAdapter.addAll(buildActivityList());
        spinner.setSelection(activityAdapter.getPosition(selected));
    }

    private int selectedPosition() {
        return activityAdapter.getPosition(activity.getActivity());
    }

    /**
     * An activity whose key is not in getProperty2 is always offered. One whose key is present is
     * offered only when it has the same subtype as the model's current activity, and never while
     * the model has no activity.
     */
    private List<Activity> buildActivityList() {
        List<Activity> filteredList = new ArrayList<>();
        for (Map.Entry<Integer, Activity> entry : Activity.getActivityMap().entrySet()) {
            if (activity.getProperty2().containsKey(entry.getKey())) {
                if (activity.getActivity() != null && entry.getValue().getSubtype() == activity.getActivity().getSubtype()) {
                    filteredList.add(entry.getValue());
                }
            } else {
                filteredList.add(entry.getValue());
            }
        }
        return filteredList;
    }

    private void updateDurationText() {
        String duration;
        // A value of -1 means no duration is set and is shown as "--".
        if (activity.getValue() == -1) {
            duration = "--";
        } else {
            duration = activity.getValue() + " " + getResources().getString(R.string.minute_label);
        }
        durationText.setText(duration);
    }

    @Override
    public void onClick(View v) {
        // The dialog opens at 20 minutes when no duration is set, otherwise at the current value;
        // 300 and 0 are also passed as limits.
        NumberPickerDialog dialog = NumberPickerDialog.newInstance(R.string.minutes, activity.getValue() == -1 ? 20 : activity.getValue(), 300, 0, R.string.minute_label, this);
        dialog.show(fragmentManager, "activity_duration");
    }

    @Override
    public void onNumberSet(int number) {
        // The value is stored before the 0 check, so a removed row still holds 0.
        activity.setValue(number);
        if (number == 0) {
            adapter.removeItem(activity);
        } else {
            updateDurationText();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.setActivity((Activity) parent.getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
