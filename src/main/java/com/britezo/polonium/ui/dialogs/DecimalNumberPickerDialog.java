/*
 * Dialog for choosing a decimal number as an integer part plus one or two fractional digits, with
 * an optional unit label. The factories put every setting into the arguments, and setupViews reads
 * them back to configure the pickers. Done joins the picker values into a string, parses it as a
 * double and passes it to the listener along with the selected label index.
 */
package com.britezo.polonium.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.britezo.polonium.R;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.TextView;

public class DecimalNumberPickerDialog extends DialogFragment implements
        View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Set only through setOnNumberSetListener and not kept in the arguments.
     */
    private OnDecimalNumberSetListener setListener;

    private NumberPicker integerPicker;
    private NumberPicker tenthsPicker;
    private NumberPicker hundredthsPicker;
    private NumberPicker labelPicker;

    private int textColorRes;

    /**
     * One-digit precision: the hundredths picker is hidden.
     */
    public static DecimalNumberPickerDialog newInstance(int titleRes,
            double currentValue, int minValue, int maxValue, int labelsArray) {
        return createInstance(titleRes, currentValue, minValue, maxValue,
                labelsArray, false);
    }

    /**
     * Two-digit precision: the hundredths picker is shown with the range 0 to 9.
     */
    public static DecimalNumberPickerDialog newInstanceWithTwoDigits(
            int titleRes, double currentValue, int minValue, int maxValue,
            int labelsArray) {
        return createInstance(titleRes, currentValue, minValue, maxValue,
                labelsArray, true);
    }

    /**
     * The keys written here are the ones setupViews reads back.
     */
    private static DecimalNumberPickerDialog createInstance(int titleRes,
            double currentValue, int minValue, int maxValue, int labelsArray,
            boolean twoDigitsPrecision) {
        DecimalNumberPickerDialog fragment = new DecimalNumberPickerDialog();
        Bundle args = new Bundle();

        args.putInt("title", titleRes);
        args.putDouble("value", currentValue);
        args.putInt("maxValue", maxValue);
        args.putInt("minValue", minValue);
        args.putInt("labels", labelsArray);
        args.putBoolean("twoDigitsPrecision", twoDigitsPrecision);

        fragment.setArguments(args);
        fragment.setCancelable(true);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_decimal_number_picker, null);
        builder.setView(view);
        setupViews(view);
        return builder.create();
    }

    private void setupViews(View view) {
        Bundle args = getArguments();
        boolean period = args.getBoolean("twoDigitsPrecision");
        integerPicker = (NumberPicker) view.findViewById(R.id.integer);
        tenthsPicker = (NumberPicker) view.findViewById(R.id.fractional1);
        hundredthsPicker = (NumberPicker) view.findViewById(R.id.fractional2);
        labelPicker = (NumberPicker) view.findViewById(R.id.label_picker);
        TextView label = (TextView) view.findViewById(R.id.label);
        TextView title = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        integerPicker.setOnValueChangedListener(this);

        title.setText(args.getInt("title"));
        int textColor = getResources().getColor(R.color.text_dark);

        UiUtils.setNumberPickerTextColor(integerPicker, textColor);
        UiUtils.setNumberPickerTextColor(tenthsPicker, textColor);
        UiUtils.setNumberPickerTextColor(hundredthsPicker, textColor);
        UiUtils.setNumberPickerTextColor(labelPicker, textColor);
        if (textColorRes != 0) {
            title.setTextColor(getResources().getColor(textColorRes));
        }

        tenthsPicker.setMinValue(0);
        tenthsPicker.setMaxValue(9);
        if (period) {
            hundredthsPicker.setMinValue(0);
            hundredthsPicker.setMaxValue(9);
            hundredthsPicker.setVisibility(NumberPicker.VISIBLE);
        } else {
            hundredthsPicker.setVisibility(NumberPicker.GONE);
        }

        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(args.getInt("maxValue"));
        integerPicker.setMinValue(args.getInt("minValue"));

        int labelsResId = args.getInt("labels");
        try {
            String[] displayedValues = view.getResources().getStringArray(
                    labelsResId);
            // An empty array is thrown as NotFoundException so that it falls into the same
            // single-label branch as a resource that is not an array.
            if (displayedValues.length == 0) {
                throw new Resources.NotFoundException();
            }
            labelPicker.setDisplayedValues(displayedValues);
            // The picker's values are array indices from 0 to length-1, and onClick reports that
            // index as selectedLabelIndex.
            labelPicker.setMaxValue(displayedValues.length - 1);
            labelPicker.setMinValue(0);
            labelPicker.setVisibility(NumberPicker.VISIBLE);
            label.setVisibility(TextView.GONE);
        } catch (Resources.NotFoundException e) {
            // Not a string array: show the resource as a single text label
            e.printStackTrace();
            labelPicker.setVisibility(NumberPicker.GONE);
            label.setText(labelsResId);
            label.setVisibility(TextView.VISIBLE);
        }

        // Round to two decimals, then split into integer and fractional digits
        double value = args.getDouble("value");
        value = Math.round(value * 100) / 100.0;
        // The cast truncates the value, so 3.46 puts 3 on the integer picker.
        integerPicker.setValue((int) value);
        // For 3.456, rounding gives 3.46, the string is "3.46" and dotIndex is 2, so tenths get 4
        // and hundredths get 6. For 3.5 the string "3.5" has no second digit, so the hundredths
        // substring throws and hundredths keep their prior value.
        String stringValue = String.valueOf(value);
        int dotIndex = stringValue.indexOf(".") + 1;
        try {
            tenthsPicker.setValue(Integer.parseInt(stringValue.substring(
                    dotIndex, dotIndex + 1)));
            hundredthsPicker.setValue(Integer.parseInt(stringValue.substring(
                    dotIndex + 1, dotIndex + 2)));
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setOnNumberSetListener(OnDecimalNumberSetListener listener) {
        this.setListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }

    @Override
    public void onClick(View v) {
        if (setListener != null) {
            // The digits are joined as text: integer 3, tenths 4 and hundredths 6 give "3.46",
            // which is 3.46. The hidden hundredths picker is appended in one-digit mode as well.
            String number = integerPicker.getValue() + ".";
            number += tenthsPicker.getValue();
            number += hundredthsPicker.getValue();
            setListener.onNumberSet(Double.parseDouble(number),
                    labelPicker.getValue());
        }
        // The dialog is dismissed whether or not a listener is set.
        dismiss();
    }
}
