/*
 * Binds a data-entry row that shows one picked value: a decimal, an integer or a time, chosen by
 * the view model's type. The row can also show label, unit and hint texts. Tapping the value opens
 * the matching picker dialog, which starts from the current selection or a fallback. The picker
 * calls back one of the listener methods, which store the choice in the view model and redraw the
 * value text; the decimal callback also redraws the detail texts. The view model's step decides
 * which of the two form rows are visible.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.ValuePickerVM;
import com.britezo.polonium.services.utils.FontUtils;
import com.britezo.polonium.ui.dialogs.DecimalNumberPickerDialog;
import com.britezo.polonium.ui.dialogs.NumberPickerDialog;
import com.britezo.polonium.ui.dialogs.OnDecimalNumberSetListener;
import com.britezo.polonium.ui.dialogs.OnNumberSetListener;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;

import java.util.Calendar;

public class ValuePickerViewHolder extends BindableHolder<ValuePickerVM> implements
        TimePickerDialog.OnTimeSetListener, View.OnClickListener,
        OnDecimalNumberSetListener, OnNumberSetListener {

    private final FragmentManager fragmentManager;
    private ValuePickerVM viewModel;
    private View rootView;
    /**
     * decimalRow and detailRow are shown or hidden by updateVisibility from the view model's step.
     */
    private View decimalRow;
    private View detailRow;
    private TextView labelView;
    private TextView unitView;
    private TextView hintView;
    private TextView valueView;

    public ValuePickerViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        rootView = itemView;
        this.fragmentManager = fragmentManager;

        decimalRow = itemView.findViewById(R.id.form_row_1);
        detailRow = itemView.findViewById(R.id.form_row_2);
        labelView = (TextView) itemView.findViewById(R.id.left_title);
        unitView = (TextView) itemView.findViewById(R.id.center_title);
        hintView = (TextView) itemView.findViewById(R.id.right_title);
        valueView = (TextView) itemView.findViewById(R.id.info);
        // Only the value text opens a picker.
        valueView.setOnClickListener(this);
    }

    @Override
    public void bind(ValuePickerVM data, int position) {
        this.viewModel = data;

        // data.id is used as a colour resource for the row background.
        rootView.setBackgroundColor(getResources().getColor(data.id));
        updateValueText();
        updateDetails();
        updateVisibility();
    }

    private void updateValueText() {
        // value stays null for a type with no case, which leaves the value text empty.
        String value = null;
        switch (viewModel.type) {
            case DECIMAL_PICKER:
                double decimal = viewModel.getSelectedDecimal();
                // An unset selection shows DataEntryViewModel.PLACEHOLDER in place of a number.
                if (decimal == ValuePickerVM.UNSET_DOUBLE) {
                    value = DataEntryViewModel.PLACEHOLDER;
                } else {
                    // hintResId 4 shows one decimal digit and any other value shows two. For
                    // example, 7.256 becomes 7.3 or 7.26 in a locale with a dot separator.
                    if (viewModel.hintResId == 4) {
                        value = String.format("%.1f", decimal);
                    } else {
                        value = String.format("%.2f", decimal);
                    }
                }
                break;
            case INTEGER_PICKER:
                int integer = viewModel.getSelectedInt();
                if (integer == ValuePickerVM.UNSET_INT) {
                    value = DataEntryViewModel.PLACEHOLDER;
                } else {
                    value = String.format("%d", integer);
                }
                break;
            case TIME_PICKER:
                if (viewModel.getTime() == null) {
                    value = DataEntryViewModel.PLACEHOLDER;
                } else {
                    // Follows the device's 12/24-hour setting, giving for example 14:05 or 02:05
                    // PM.
                    value = DateUtils.formatDate(viewModel.getTime(),
                            DateFormat.is24HourFormat(rootView.getContext()) ?
                                    "HH:mm" : "hh:mm a");
                }
                break;
        }
        valueView.setText(value);
    }

    private void updateDetails() {
        // titleResId fills the right-hand text, title the centre and subtitle the left; each view
        // is hidden with GONE when its source is unset.
        if (viewModel.titleResId != 0) {
            hintView.setText(viewModel.loadTitle(getResources()));
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        if (viewModel.title != null) {
            unitView.setText(viewModel.title);
            // A non-zero unit is used as the colour resource for the centre text; otherwise the
            // text uses the primary_orange colour.
            if (viewModel.unit != 0) {
                unitView.setTextColor(getResources().getColor(viewModel.unit));
            } else {
                unitView.setTextColor(getResources().getColor(R.color.primary_orange));
            }
            unitView.setVisibility(View.VISIBLE);
        } else {
            unitView.setVisibility(View.GONE);
        }
        if (viewModel.subtitle != null) {
            // A subtitle containing # is passed to FontUtils.sizeHashedText with a factor of 1.5.
            if (viewModel.subtitle.contains("#")) {
                labelView.setText(FontUtils.sizeHashedText(viewModel.subtitle, 1.5f));
            } else {
                labelView.setText(viewModel.subtitle);
            }
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    private void updateVisibility() {
        // Step 1 shows only the decimal row, step 2 shows both rows and step 3 shows neither.
        switch (viewModel.step) {
            case 1:
                decimalRow.setVisibility(View.VISIBLE);
                detailRow.setVisibility(View.GONE);
                break;
            case 2:
                decimalRow.setVisibility(View.VISIBLE);
                detailRow.setVisibility(View.VISIBLE);
                break;
            case 3:
                decimalRow.setVisibility(View.GONE);
                detailRow.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        DialogFragment picker = null;
        switch(viewModel.type) {
            case DECIMAL_PICKER:
                double selectedDecimal = viewModel.getSelectedDecimal();
                if (selectedDecimal == ValuePickerVM.UNSET_DOUBLE) {
                    // With no selection, the decimal picker starts at fallbackInt, or at maximum
                    // when that is also unset.
                    selectedDecimal = viewModel.fallbackInt == ValuePickerVM.UNSET_INT ?
                            viewModel.maximum : viewModel.fallbackInt;
                }
                // The same hintResId 4 test used for display picks the one-digit dialog; other
                // values open the two-digit one.
                if (viewModel.hintResId == 4) {
                    picker = DecimalNumberPickerDialog.newInstance(viewModel.scale, selectedDecimal,
                            viewModel.maximum, viewModel.minimum, viewModel.titleResId);
                } else {
                    picker = DecimalNumberPickerDialog.newInstanceWithTwoDigits(viewModel.scale, selectedDecimal,
                            viewModel.maximum, viewModel.minimum, viewModel.titleResId);
                }
                ((DecimalNumberPickerDialog) picker).setOnNumberSetListener(this);
                break;
            case INTEGER_PICKER:
                int selectedInt = viewModel.getSelectedInt();
                int scale = viewModel.scale;

                if (selectedInt == ValuePickerVM.UNSET_INT) {
                    // With no selection, the integer picker starts at fallbackInt, or at minimum
                    // when that is also unset.
                    selectedInt = viewModel.fallbackInt == ValuePickerVM.UNSET_INT ?
                            viewModel.minimum : viewModel.fallbackInt;
                }
                // suffixResId, when set, replaces titleResId as the dialog title resource.
                int titleResId = viewModel.suffixResId != 0 ? viewModel.suffixResId : viewModel.titleResId;
                picker = NumberPickerDialog.newInstance(scale, selectedInt,
                        viewModel.minimum, viewModel.maximum, titleResId, this);
                break;
            case TIME_PICKER:
                Calendar time = viewModel.getTime();
                if (time == null) {
                    // An unset time starts the dialog at the view model's getNow value.
                    time = viewModel.getNow();
                }
                picker = com.britezo.polonium.ui.dialogs.TimePickerDialog.newInstance(viewModel.scale, time, this);
                break;
        }
        if (picker != null) {
            picker.show(fragmentManager, "valuePicker");
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Only the hour and minute are kept, through DateUtils.createCalendarAt.
        viewModel.setTime(DateUtils.createCalendarAt(hour, minute));
        updateValueText();
    }

    @Override
    public void onNumberSet(double value, int deconvertIndex) {
        viewModel.setSelectedDecimal(value);
        // The decimal dialog also returns an index, which is stored in arrayIndex before both the
        // value and detail texts are redrawn.
        viewModel.arrayIndex = deconvertIndex;
        updateValueText();
        updateDetails();
    }

    @Override
    public void onNumberSet(int value) {
        // An integer choice redraws only the value text.
        viewModel.setSelectedInt(value);
        updateValueText();
    }
}
