/*
 * Validator that passes any string that is neither null nor zero-length, whitespace included, with
 * a default threshold of zero.
 */
package com.britezo.polonium.utils;

import android.text.TextUtils;

public class StringEmptyValidator extends Validator<String> {
    public StringEmptyValidator() {
        this(0);
    }

    public StringEmptyValidator(int threshold) {
        super(threshold);
    }

    @Override
    public boolean validate(String str) {
        return !TextUtils.isEmpty(str);
    }
}
