/*
 * Copies three layout resource ids from the app's R class into constants in the common form
 * package.
 */
package com.britezo.form.common;

import com.britezo.fertility.R;

/**
 * Layouts of the legacy form holders.
 */
public final class FormLayouts {
    public static final int form_spinner = R.layout.form_spinner;
    public static final int form_spinner_selected = R.layout.form_spinner_selected;
    public static final int simple_spinner_dropdown_item = R.layout.simple_spinner_dropdown_item;

    /**
     * The private constructor stops code outside the class from creating instances, since the
     * class only holds static constants.
     */
    private FormLayouts() {
    }
}
