/*
 * Dialog for choosing a single integer between a minimum and a maximum, with a title and a unit
 * label from the arguments. Done passes the chosen value to the listener held in a field and then
 * dismisses.
 */
package com.britezo.polonium.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.fragment.BaseDialogFragment;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.TextView;

public class NumberPickerDialog extends BaseDialogFragment implements View.OnClickListener {
    private OnNumberSetListener setListener;

    private NumberPicker numberPicker;

    public static NumberPickerDialog newInstance(int titleRes, int currentValue, int maxValue, int minValue, int labelRes,
            OnNumberSetListener listener) {
        NumberPickerDialog fragment = new NumberPickerDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("value", currentValue); 
        args.putInt("maxValue", maxValue);
        args.putInt("minValue", minValue);
        args.putInt("label", labelRes);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        // Held only in this field, not in the arguments. It is null after the fragment is recreated.
        fragment.setListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_number_picker, null);

        builder.setView(view);
        setupViews(view);
        
        return builder.create();
    }

    private void setupViews(View view) {
        Bundle args = getArguments();
        numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        TextView label = (TextView) view.findViewById(R.id.label);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(args.getInt("title"));
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        int textColor = getResources().getColor(R.color.text_dark);
        UiUtils.setNumberPickerTextColor(numberPicker, textColor);
        numberPicker.setMaxValue(args.getInt("maxValue"));
        numberPicker.setMinValue(args.getInt("minValue"));
        // With wrapping on, scrolling past the maximum returns to the minimum.
        numberPicker.setValue(args.getInt("value"));
        numberPicker.setWrapSelectorWheel(true);
        int labelRes = args.getInt("label");
        try {
            // A label id that cannot be resolved throws here; the trace is printed and the label
            // is left unchanged.
            label.setText(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When the listener is null, such as after recreation, Done only dismisses.
        if (setListener != null) {
            setListener.onNumberSet(numberPicker.getValue());
        }
        dismiss();
    }

}
