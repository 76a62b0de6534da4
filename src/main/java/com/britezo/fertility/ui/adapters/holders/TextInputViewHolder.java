/*
 * Binds a list row holding one editable text field to a TextInputVM. Each bind sets the field's
 * input type, width, hint, range filter and text size from the view model. As the user types,
 * afterTextChanged writes the text back through setEditedText. The ready flag keeps the holder's
 * own setText during bind from being written back.
 */
package com.britezo.fertility.ui.adapters.holders;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.viewmodel.TextInputVM;
import com.britezo.polonium.ui.view.EditText;
import com.britezo.polonium.ui.view.InputFilterMinMax;

public class TextInputViewHolder extends BindableHolder<TextInputVM> implements TextWatcher {
    private EditText editText;
    private TextInputVM viewModel;
    /**
     * False while bind reconfigures the field; the text watcher forwards edits only when it is
     * true.
     */
    private boolean ready;
    private View rootView;

    public TextInputViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        editText = (EditText) itemView.findViewById(R.id.edittext);
        editText.addTextChangedListener(this);
    }

    @Override
    public void bind(TextInputVM data, int position) {
        // Cleared first because setText below fires afterTextChanged while viewModel may still
        // point at the previously bound item.
        ready = false;
        editText.setInputType(data.getAndroidInputType());
        rootView.setBackgroundColor(getResources().getColor(data.id));
        // getMaxLength is used as the field's width, and a WRAP_CONTENT value also centres the
        // text.
        editText.getLayoutParams().width = data.getMaxLength();
        editText.setGravity(data.getMaxLength() == ViewGroup.LayoutParams.WRAP_CONTENT ?
                Gravity.CENTER : Gravity.LEFT);
        editText.setText(data.getText());
        if (data.getInputType() != 0) {
            editText.setHint(data.getInputType());
        } else {
            editText.setHint(null);
        }
        int imeOptions = data.getImeOptions();
        // A positive value is passed with getMinLength to an InputFilterMinMax. The minimum width
        // in ems is its digit count minus two, so 1000 gives 2 ems.
        if (imeOptions > 0) {
            editText.setFilters(new InputFilter[] {
                    new InputFilterMinMax(data.getMinLength(), imeOptions)
            });
            editText.setMinEms(String.valueOf(imeOptions).length() - 2);
        } else {
            // Clearing the filters drops any range filter left by the row's previous binding.
            editText.setFilters(new InputFilter[]{});
            editText.setMinWidth(getResources().getDimensionPixelSize(R.dimen.cell_height));
        }
        // Only the plain number class gets the large single-line style; a type with added flags
        // falls to the else branch.
        if (data.getAndroidInputType() == InputType.TYPE_CLASS_NUMBER) {
            editText.setTextSize(28);
            editText.setSingleLine();
        } else {
            editText.setTextSize(16);
            editText.setSingleLine(false);
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewModel = data;
        ready = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made before the first bind, or during a bind, are not stored.
        if (viewModel != null && ready) {
            viewModel.setEditedText(s.toString());
        }
    }
}
