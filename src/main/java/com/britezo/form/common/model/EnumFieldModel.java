package com.britezo.form.common.model;

import com.britezo.ovia.model.enums.ConfigEnum;

/**
 * A form field holding one constant of a ConfigEnum type, as FormEnumSpinner shows it: its id, its
 * title, the chosen constant and whether it may be changed.
 */
public class EnumFieldModel {
    public final int id;
    public final String title;
    public final ConfigEnum value;
    public final boolean enabled;

    public EnumFieldModel(int id, String title, ConfigEnum value, boolean enabled) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.enabled = enabled;
    }
}
