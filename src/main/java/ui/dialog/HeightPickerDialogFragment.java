/*
 * Dialog that picks a height with two spinners, a whole part and a fractional part, and reports
 * the choice to a HeightSelectedListener. onCreate reads the child flag and starting height from
 * the arguments, then uses the user's height units to set each spinner's range and default.
 * onCreateDialog fills the spinners from those ranges and preselects items through
 * primaryDefaultIndex and secondaryDefaultIndex. In adult mode the parts are metres and
 * centimetres, or feet and inches, and the value is held in the smaller unit. In child mode the
 * parts are a whole number and one decimal digit. A tap on the done button turns the selections
 * back into a number and a display string.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.model.enums.units.Units;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringRes2;

public class HeightPickerDialogFragment extends DialogFragment implements View.OnClickListener {
    private Spinner primarySpinner;
    private Spinner secondarySpinner;
    private int primaryMin;
    private int primaryMax;
    private int primaryDefault;
    private int secondaryMin;
    private int secondaryMax;
    private int secondaryDefault;
    private HeightSelectedListener listener;
    private Units units;
    /**
     * Set in onCreate from the child_height argument. It switches the ranges, the index math and
     * the label formatting.
     */
    boolean childMode;
    /**
     * -1 means there is no starting height. In adult mode, any value not above zero falls back to
     * the saved user height.
     */
    float initialHeight;

    /**
     * Index into the secondary spinner for the starting height, clamped to its last item. It reads
     * secondarySpinner's item count, so it must run after that spinner has its adapter.
     */
    private int secondaryDefaultIndex() {
        int defaultIndex = this.secondaryDefault - this.secondaryMin;
        float height;
        int primary;
        if (this.childMode) {
            if (this.initialHeight == -1.0F) {
                return defaultIndex;
            }
            // Building from Float.toString avoids binary float digits. The value is rounded to one
            // decimal and that digit is kept: 20.46 rounds to 20.5, the remainder is 0.5, and
            // moving the point right gives index 5.
            BigDecimal bigDecimal = new BigDecimal(Float.toString(this.initialHeight));
            BigDecimal one = BigDecimal.ONE;
            primary = bigDecimal.setScale(1, RoundingMode.HALF_UP).remainder(one).movePointRight(1).intValue();
            return Math.min(primary, this.secondarySpinner.getCount() - 1);
        } else {
            height = this.initialHeight;
            // The negated comparison also sends NaN to the settings fallback.
            if (!(height > 0.0F)) {
                height = OviaApplication.getInstance().getSettings().getUserHeight();
            }

            if (height == -1.0F) {
                return defaultIndex;
            }
            if (this.units == Units.METRIC) {
                primary = (int) height;
                // Metric heights are in centimetres, and subtracting the whole metres leaves the
                // centimetre part: 172 gives 172 - 100 = index 72.
                int metersPart = (int) (height / 100.0F) * 100;
                return Math.min(primary - metersPart, this.secondarySpinner.getCount() - 1);
            } else {
                primary = (int) height;
                // Imperial heights are in inches: 68 gives 68 - 60 = index 8, the inches past 5
                // ft.
                int feetPart = (int) (height / 12.0F) * 12;
                return Math.min(primary - feetPart, this.secondarySpinner.getCount() - 1);
            }
        }
    }

    /**
     * Uses the same height sources as secondaryDefaultIndex but picks the whole part. The result
     * is clamped to primarySpinner's last item, so that spinner must already have its adapter.
     */
    private int primaryDefaultIndex() {
        int defaultIndex = this.primaryDefault - this.primaryMin;
        float height;
        int primary;
        if (this.childMode) {
            height = this.initialHeight;
            if (height != -1.0F) {
                // Keeps the integer part, and because primaryMin is 0 here, 20.46 selects the item
                // for 20.
                primary = (int) height;
                return Math.min(primary - this.primaryMin, this.primarySpinner.getCount() - 1);
            } else {
                return defaultIndex;
            }
        } else {
            height = this.initialHeight;
            if (!(height > 0.0F)) {
                height = OviaApplication.getInstance().getSettings().getUserHeight();
            }

            if (height == -1.0F) {
                return defaultIndex;
            }
            if (this.units == Units.METRIC) {
                // Metres minus one equals metres minus primaryMin, which is 1: 172 cm gives
                // (int)(1.72 - 1) = 0, the item for 1 m.
                primary = (int) (height / 100.0F - 1.0F);
                return Math.min(primary, this.primarySpinner.getCount() - 1);
            } else {
                // Whole feet minus primaryMin, which is 4: 68 inches gives 5 - 4 = index 1, the
                // item for 5 ft.
                primary = (int) (height / 12.0F);
                return Math.min(primary - this.primaryMin, this.primarySpinner.getCount() - 1);
            }
        }
    }

    /**
     * Always creates an adult-mode picker. A userHeight not above zero makes the index methods use
     * the saved user height, and then the preset defaults if that is -1.
     */
    public static HeightPickerDialogFragment newInstance(float userHeight) {
        HeightPickerDialogFragment fragment = new HeightPickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("child_height", false);
        args.putFloat("initial_height", userHeight);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(HeightSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the fragment is added and not hidden.
     */
    @Override
    public void dismiss() {
        if (isAdded() && !isHidden()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.doneButton) {
            // Spinner positions are offsets from the range minimums, so adding the minimum gives
            // back the chosen value.
            int primary = this.primaryMin + this.primarySpinner.getSelectedItemPosition();
            int secondary = this.secondaryMin + this.secondarySpinner.getSelectedItemPosition();
            float height;
            String heightString;
            if (this.childMode) {
                final float AMOUNT = 10.0F;
                // The child value is the whole part plus tenths: 20 and 3 give 20.3.
                height = primary + (secondary / AMOUNT);
                heightString = height + " " + getString(this.units.getHeightFractionalPostfixResId());
            } else {
                // The adult value is in the smaller unit: 5 ft 8 in gives 5 * 12 + 8 = 68, and 1 m
                // with 72 cm gives 172.
                height = primary * (this.units == Units.METRIC ? 100 : 12) + secondary;
                if (this.units == Units.METRIC) {
                    // Concatenating the float prints a decimal point, for example 172.0 followed
                    // by the postfix.
                    heightString = height + " " + getString(StringRes2.heightCentimetersPostfix);
                } else {
                    // Imperial text is built from the two parts, not from the total.
                    heightString = primary + " " + getString(StringRes2.heightFeetPostfix) + " " + secondary + " " + getString(StringRes2.heightInchesPostfix);
                }
            }
            if (this.listener != null) {
                this.listener.onHeightSelected(height, heightString);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        } else if (id == ViewIds.cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments mean adult mode with no starting height, -1.
        this.childMode = getArguments() != null && getArguments().getBoolean("child_height", false);
        this.initialHeight = getArguments() != null ? getArguments().getFloat("initial_height", -1.0F) : -1.0F;
        Units units = OviaApplication.getInstance().getSettings().getImperialHeightUnits();
        this.units = units;
        // Child ranges are 0 to 36 for IMPERIAL or 0 to 90 otherwise, each with a decimal digit
        // from 0 to 9.
        if (this.childMode) {
            this.primaryMin = 0;
            this.primaryMax = units == Units.IMPERIAL ? 36 : 90;
            this.primaryDefault = units == Units.IMPERIAL ? 20 : 50;
            this.secondaryMin = 0;
            this.secondaryMax = 9;
            this.secondaryDefault = 0;
            return;
        }
        // Adult ranges are 4 to 8 ft with 0 to 11 in, default 5 ft 4 in, for IMPERIAL. Any other
        // units get 1 to 2 m with 0 to 99 cm, default 1 m 60 cm.
        this.primaryMin = units == Units.IMPERIAL ? 4 : 1;
        this.primaryMax = units == Units.IMPERIAL ? 8 : 2;
        this.primaryDefault = units == Units.IMPERIAL ? 5 : 1;
        this.secondaryMin = 0;
        this.secondaryMax = units == Units.IMPERIAL ? 11 : 99;
        this.secondaryDefault = units == Units.IMPERIAL ? 4 : 60;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String format;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.heightPicker, null);
        builder.setView(layout);
        TextView title = layout.findViewById(ViewIds.title);
        MaterialButton doneBtn = layout.findViewById(ViewIds.doneButton);
        MaterialButton cancelBtn = layout.findViewById(ViewIds.cancelButton);
        title.setText(getString(StringRes2.heightPickerTitle));
        doneBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        this.primarySpinner = layout.findViewById(ViewIds.primarySpinner);
        ArrayAdapter<String> primaryAdapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinnerItem);
        // Child whole numbers show no unit, while adult ones get the integer postfix.
        if (this.childMode) {
            format = "%d";
        } else {
            format = "%d " + getString(this.units.getHeightIntegerPostfixResId());
        }

        // The loop is inclusive, so item i - primaryMin shows value i; the index methods and
        // onClick rely on this.
        for (int i = this.primaryMin; i <= this.primaryMax; i++) {
            primaryAdapter.add(String.format(format, i));
        }

        primaryAdapter.setDropDownViewResource(LayoutIds.spinnerDropDownItem);
        this.primarySpinner.setAdapter(primaryAdapter);
        // Selection comes after setAdapter because primaryDefaultIndex reads the spinner's item
        // count.
        this.primarySpinner.setSelection(primaryDefaultIndex());
        this.secondarySpinner = layout.findViewById(ViewIds.secondarySpinner);
        ArrayAdapter<String> secondaryAdapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinnerItem);
        String secondaryFormat = "%d " + getString(this.units.getHeightFractionalPostfixResId());
        if (this.childMode) {
            // In child mode the secondary label gets a leading dot so it reads as a decimal digit.
            secondaryFormat = "." + secondaryFormat;
        }

        for (int i = this.secondaryMin; i <= this.secondaryMax; i++) {
            secondaryAdapter.add(String.format(secondaryFormat, i));
        }

        secondaryAdapter.setDropDownViewResource(LayoutIds.spinnerDropDownItem);
        this.secondarySpinner.setAdapter(secondaryAdapter);
        // secondarySpinner is assigned and filled above this call, and secondaryDefaultIndex needs
        // both.
        this.secondarySpinner.setSelection(secondaryDefaultIndex());
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call when the fragment is already added, so a second show does not add it
        // again.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    public interface HeightSelectedListener {
        void onHeightSelected(float height, String heightString);
    }
}
