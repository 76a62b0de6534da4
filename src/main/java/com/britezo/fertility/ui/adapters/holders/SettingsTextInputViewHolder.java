/*
 * Shows one settings row whose value is edited in a dialog. bind copies the view model's title and
 * current value into the row, and locks the row when the setting is disabled. A click opens a text
 * input dialog or a date picker, chosen by the view model's dialogType, with this holder as the
 * dialog's listener. The dialog then calls onTextSet or onDateSet. Each writes the new value into
 * the same view model, refreshes the row and posts a SettingsChangedEvent on the default EventBus,
 * keyed by the view model's layoutId.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.SettingsTextInputVM;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.ui.dialogs.OnTextSetListener;
import com.britezo.polonium.ui.dialogs.TextInputDialog;
import com.britezo.polonium.ui.fragment.DatePickerFragment;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.StringEmptyValidator;
import com.britezo.polonium.utils.UserEmailValidator;
import com.britezo.polonium.utils.UserPartnerEmailValidator;
import com.britezo.polonium.utils.Validator;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SettingsTextInputViewHolder extends BindableHolder<SettingsTextInputVM>
        implements DatePickerDialog.OnDateSetListener, View.OnClickListener, OnTextSetListener {

    /**
     * Used to show every dialog this row opens; it is supplied by whoever creates the holder.
     */
    private final FragmentManager fragmentManager;

    private View rootView;
    private View lockIndicator;
    private TextView titleView;
    private TextView valueView;
    /**
     * Set by bind and read by every click and dialog callback, so bind must run before the row can
     * be clicked.
     */
    private SettingsTextInputVM viewModel;

    public SettingsTextInputViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        this.fragmentManager = fragmentManager;

        rootView = itemView;
        // The whole row is the click target; bind later switches whether it responds.
        rootView.setOnClickListener(this);
        titleView = (TextView) itemView.findViewById(R.id.title);
        valueView = (TextView) itemView.findViewById(R.id.info);
        lockIndicator = itemView.findViewById(R.id.lock);
    }

    @Override
    public void bind(SettingsTextInputVM data, int position) {
        this.viewModel = data;

        // A disabled setting ignores clicks and shows the lock icon in place of nothing.
        rootView.setClickable(viewModel.enabled);
        lockIndicator.setVisibility(viewModel.enabled ? View.INVISIBLE : View.VISIBLE);

        titleView.setText(viewModel.text);
        updateValueText();
    }

    private void updateValueText() {
        // The view model's hint holds the value shown on the right; both dialog callbacks
        // overwrite it before calling this.
        valueView.setText(viewModel.hint);
    }

    @Override
    public void onClick(View v) {
        Validator validator;
        DialogFragment picker = null;
        String tag = null;

        // picker and tag stay null for a dialog type with no case here, so no dialog is shown.
        switch (viewModel.dialogType) {
            case SIMPLE_TEXT:
                validator = new StringEmptyValidator(R.string.error_empty_input);
                picker = TextInputDialog.newInstance(viewModel.text, viewModel.hint,
                        InputType.TYPE_CLASS_TEXT, validator, this);
                tag = "TextInputDialog";
                break;
            case USER_EMAIL_TEXT:
            case USER_PARTNER_EMAIL_TEXT:
                validator = null;
                if (viewModel.dialogType == SettingsTextInputVM.DialogType.USER_EMAIL_TEXT) {
                    validator = new UserEmailValidator(R.string.validate_message_incorrect_email);
                } else if (viewModel.dialogType == SettingsTextInputVM.DialogType.USER_PARTNER_EMAIL_TEXT) {
                    validator = new UserPartnerEmailValidator(R.string.validate_message_incorrect_email);
                }
                picker = TextInputDialog.newInstance(viewModel.text, viewModel.hint,
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                        validator, this);
                tag = "TextInputDialog";
                break;
            case ZIP_CODE:
                validator = new Validator<String>(R.string.error_incorrect_zip) {
                    @Override
                    public boolean validate(String value) {
                        // Accepts exactly five characters, and the number input type gives a digit
                        // keyboard; for example "12345" passes and "1234" fails.
                        return !TextUtils.isEmpty(value) & value.length() == 5;
                    }
                };

                picker = TextInputDialog.newInstance(viewModel.text, viewModel.hint,
                        InputType.TYPE_CLASS_NUMBER, validator, this);
                tag = "TextInputDialog";
                break;
            case DATE:
                Calendar initialDate = viewModel.date;
                // With no stored date, the picker opens thirty years before today.
                if (initialDate == null) {
                    initialDate = Calendar.getInstance();
                    initialDate.add(Calendar.YEAR, -30);
                }
                picker = DatePickerFragment.newInstance(viewModel.text, initialDate, this);
                tag = "date_picker_fragment";
                break;
        }
        if (picker != null) {
            picker.show(fragmentManager, tag);
        }
    }

    @Override
    public void onTextSet(String text) {
        // The accepted text replaces the shown value and is posted unchanged in the event.
        viewModel.hint = text;
        updateValueText();
        EventBus.getDefault().post(new Events.SettingsChangedEvent(viewModel.layoutId, viewModel.hint));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (!DateUtils.isBirthYearInRange(year)) {
            // Birth year rejected: tell the user the accepted range of years
            Context context = view.getContext();
            // The message's two bounds come from the current year: 60 years back and 12 years
            // back.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            UiUtils.showMessage(context, String.format(context.getString(R.string.err_user_birth_year_is_invalid),
                    currentYear - 60, currentYear - 12), Toast.LENGTH_LONG);
        } else {
            Calendar date = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar's, so monthOfYear passes straight
            // through; the time-of-day fields keep the current time.
            date.set(year, monthOfYear, dayOfMonth);
            viewModel.date = date;
            // The row shows a long form with the month name, a two-digit day and a four-digit
            // year, while the event carries DateUtils.formatDate's default form.
            viewModel.hint = DateUtils.formatDate(date, "MMMM dd, yyyy");
            updateValueText();
            EventBus.getDefault().post(new Events.SettingsChangedEvent(viewModel.layoutId, DateUtils.formatDate(viewModel.date)));
        }
    }
}
