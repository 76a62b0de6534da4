/*
 * Dialog with a date picker and a done button that reports the chosen date to a listener.
 * newInstance stores the start date and title in the arguments and keeps the listener only in a
 * field. onCreate reads the date back, and onCreateDialog inflates the layout and fills the
 * picker. The done button calls the listener, if one is set, and then dismisses.
 */
package com.britezo.polonium.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.view.TextView;

import java.util.Calendar;

public class DatePickerFragment extends BaseDialogFragment implements View.OnClickListener {

    private Calendar calendar;
    private DatePicker datePicker;
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(String title, Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        final DatePickerFragment f = new DatePickerFragment();
        Bundle b = new Bundle();
        // Calendar is Serializable, so it can travel in the arguments bundle.
        b.putSerializable("calendar", calendar);
        b.putString("title", title);
        f.setArguments(b);
        f.setListener(listener);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable("calendar");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        builder.setView(view);
        initViews(view);
        return builder.create();
    }

    private void initViews(View view) {
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Calendar months are 0-based, which is also what DatePicker expects, so no adjustment is
        // needed; calendar must have been read in onCreate.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("title", getString(R.string.set_date)));
    }

    private void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    public void showIfNotAdded(FragmentManager manager) {
        // Guards against adding the same fragment twice; executePendingTransactions commits the
        // show at once, so a quick second call sees isAdded as true.
        if (!isAdded()) {
            super.show(manager, "date_picker_fragment");
            manager.executePendingTransactions();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener the date is discarded, but the dialog still closes.
        if (listener != null) {
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Skips dismissal when the fragment is not attached or is hidden, so calls before show or
        // after removal do nothing.
        if (isAdded() && !isHidden()) {
            super.dismiss();
        }
    }

}
