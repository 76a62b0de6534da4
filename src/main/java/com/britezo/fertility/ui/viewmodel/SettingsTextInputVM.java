/*
 * Settings row for text entry holding text, hint and a Calendar date, with DialogType choosing the
 * kind of dialog; it starts as SIMPLE_TEXT.
 */
package com.britezo.fertility.ui.viewmodel;

import java.util.Calendar;

public class SettingsTextInputVM extends SettingsViewModel {
    /**
     * No setter exists for the date; callers assign the public field directly.
     */
    public Calendar date;
    public String text;
    public String hint;
    public DialogType dialogType = DialogType.SIMPLE_TEXT;

    public SettingsTextInputVM(int layoutId) {
        super(layoutId);
    }

    public SettingsTextInputVM setText(String text) {
        this.text = text;
        return this;
    }

    public SettingsTextInputVM setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public SettingsTextInputVM setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    @Override
    public int getViewType() {
        return 9;
    }

    public enum DialogType {
        SIMPLE_TEXT,
        USER_EMAIL_TEXT,
        USER_PARTNER_EMAIL_TEXT,
        ZIP_CODE,
        DATE
    }
}
