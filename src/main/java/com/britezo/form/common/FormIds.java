package com.britezo.form.common;

import com.britezo.fertility.R;

/**
 * View ids of the legacy form layouts.
 */
public final class FormIds {
    public static final int settings_spinner_title = R.id.settings_spinner_title;
    /** The spinner of form_spinner. */
    public static final int settings_spinner_spinner = R.id.spinner;

    private FormIds() {
    }
}
