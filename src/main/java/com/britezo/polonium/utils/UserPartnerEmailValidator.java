package com.britezo.polonium.utils;

import android.text.TextUtils;

/**
 * Like UserEmailValidator, but an empty value passes too: it removes the partner's email.
 */
public class UserPartnerEmailValidator extends UserEmailValidator {
    public UserPartnerEmailValidator() {
        this(0);
    }

    public UserPartnerEmailValidator(int threshold) {
        super(threshold);
    }

    @Override
    public boolean validate(String email) {
        return TextUtils.isEmpty(email) || super.validate(email);
    }
}
