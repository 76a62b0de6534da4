/*
 * Dialog for choosing an hour and minute. It starts from a Calendar and uses the device's 12- or
 * 24-hour setting. The start time is read from the serialized Calendar in the arguments, the inner
 * pickers are tinted by looking up their system ids, and Done reports the hour and minute to an
 * OnTimeSetListener. The fragment is retained so the listener survives activity recreation.
 */
package com.britezo.polonium.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.TextView;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private Calendar calendar;
    private TimePicker timePicker;
    private android.app.TimePickerDialog.OnTimeSetListener setListener;

    public static TimePickerDialog newInstance(int titleResId, Calendar initialTime,
            android.app.TimePickerDialog.OnTimeSetListener listener) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.calendar = initialTime;
        // The listener lives only in this field, not in the arguments, so the fragment is retained
        // to keep it when its activity is recreated.
        dialog.setListener = listener;
        dialog.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putInt("titleResId", titleResId);
        // setupViews overwrites the calendar field from this serialized copy, so the copy in the
        // arguments is what gets shown.
        args.putSerializable("initialTime", initialTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
        builder.setView(view);
        setupViews(view);
        return builder.create();
    }

    private void setupViews(View view) {
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getInt("titleResId"));
        calendar = (Calendar) args.getSerializable("initialTime");
        timePicker = (TimePicker) view.findViewById(R.id.datePicker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        // HOUR_OF_DAY gives 0 to 23, so 3 PM sets 15 whether or not the view is in 24-hour mode.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        tintPickers(getResources().getColor(R.color.text_dark));
    }

    // The inner pickers of TimePicker are looked up through the system resource ids
    private void tintPickers(int textColor) {
        Resources system = Resources.getSystem();
        // These ids are resolved at runtime from the platform's resources; they are not constants
        // of this app.
        int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId =  system.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = system.getIdentifier("amPm", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) timePicker.findViewById(amPmNumberPickerId);
        UiUtils.setNumberPickerTextColor(hourNumberPicker, textColor);
        UiUtils.setNumberPickerTextColor(minuteNumberPicker, textColor);
        UiUtils.setNumberPickerTextColor(amPmNumberPicker, textColor);
    }

    @Override
    public void onDestroyView() {
        // While the activity is recreated the retained dialog is only hidden, so its dismissal
        // must not remove the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (setListener != null) {
            // The TimePicker itself is passed as the view argument, and the hour is reported in 0
            // to 23 form.
            setListener.onTimeSet(timePicker, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
        }
        dismiss();
    }
}
