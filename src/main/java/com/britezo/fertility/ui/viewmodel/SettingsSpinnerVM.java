/*
 * Spinner settings row holding the entries resource, hint, selected index and an offset, with
 * fluent setters.
 */
package com.britezo.fertility.ui.viewmodel;

public class SettingsSpinnerVM extends SettingsViewModel {
    public int selectedIndex;
    public int entriesRes;
    public int offset;
    public int hintRes;

    public SettingsSpinnerVM(int layoutId) {
        super(layoutId);
    }

    public SettingsSpinnerVM setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Offset follows the index minus one, for example index 3 gives 2; call setOffset
        // afterwards to override it.
        this.offset = index - 1;
        return this;
    }

    public SettingsSpinnerVM setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public SettingsSpinnerVM setEntriesRes(int entriesRes) {
        this.entriesRes = entriesRes;
        return this;
    }

    public SettingsSpinnerVM setHintRes(int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    @Override
    public int getViewType() {
        return 11;
    }
}
