package com.britezo.form.common;

import com.britezo.fertility.R;

/**
 * Theme attributes the legacy form holders read.
 */
public final class FormAttrs {
    public static final int drawableUnderscoreGrey = R.attr.drawableUnderscoreGrey;

    private FormAttrs() {
    }
}
