/*
 * Base for settings rows: id and flags are 0, each row is enabled unless told otherwise, and
 * copyFrom copies nothing beyond the base fields.
 */
package com.britezo.fertility.ui.viewmodel;

public abstract class SettingsViewModel extends DataEntryViewModel {

    public boolean enabled = true;
    public int layoutId;

    protected SettingsViewModel(int layoutId) {
        super(0, 0);
        this.layoutId = layoutId;
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {

    }
}
