/*
 * A text input layout that applies a fixed typeface and checks its text with an optional
 * Validator. Once a validator is set, typing can only clear an error, while losing focus shows the
 * validator's message for non-empty invalid text. validate() checks immediately and lets the
 * validator judge empty text too. Every error passes through setError, which prefixes a warning
 * icon.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.britezo.fonts.Font;
import com.britezo.fonts.IconFont;
import com.britezo.ovia.utils.SimpleTextWatcher;
import com.britezo.ovia.R;

import app.resources.AppColors;
import app.validation.Validator;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {

    private static Font font = Font.PRIMARY;

    private Validator validator;

    public TextInputLayout(Context context, AttributeSet attrs) {
        // Delegates with the app's validated text input style, so the font is applied here and
        // again in the three-argument constructor.
        this(context, attrs, AppColors.validatedTextInputLayoutStyle);
        applyFont();
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        setTypeface(font.get(getContext()));
    }

    public void setValidator(final Validator validator) {
        this.validator = validator;
        // Needs an EditText to be attached already.
        getEditText().addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only ever removes an error, so the user isn't flagged while still
                // entering text.
                if (!hasInvalidText()) {
                    setError(null);
                }
            }

        });
        getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                setError(hasInvalidText() ? this.validator.getErrorMessage() : null);
            }
        });
    }

    /**
     * Empty text never counts as invalid here, so leaving a blank field shows no error.
     */
    private boolean hasInvalidText() {
        return !TextUtils.isEmpty(getEditText().getText().toString()) && !isValid();
    }

    public boolean isValid() {
        // With no validator set, any text is valid.
        return validator == null || validator
                .validate(getEditText().getText().toString());
    }

    public void validate() {
        if (isValid()) {
            setError(null);
        } else {
            setError(validator.getErrorMessage());
        }
    }

    @Override
    public void setError(CharSequence error) {
        // A null or empty error passes through unchanged, which clears the error; any other text
        // gets the warning icon in front.
        CharSequence errWithIcon = !TextUtils.isEmpty(error) ? IconFont
                .getIcon(R.string.ic_warning, Font.AWESOME, error, getContext())
                : error;
        super.setError(errWithIcon);
    }

}
