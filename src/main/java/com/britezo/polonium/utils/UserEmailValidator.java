package com.britezo.polonium.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Passes a non-empty email address of the usual form (Patterns.EMAIL_ADDRESS); surrounding
 * spaces are ignored. The threshold is the message resource shown when the check fails.
 */
public class UserEmailValidator extends Validator<String> {
    public UserEmailValidator() {
        this(0);
    }

    public UserEmailValidator(int threshold) {
        super(threshold);
    }

    public boolean isValid(String email) {
        return validate(email);
    }

    @Override
    public boolean validate(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
