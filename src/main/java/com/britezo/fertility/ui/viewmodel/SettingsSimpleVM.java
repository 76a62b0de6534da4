/*
 * Settings row with a title resource whose view type is chosen by the caller at construction
 * instead of being fixed.
 */
package com.britezo.fertility.ui.viewmodel;

public class SettingsSimpleVM extends SettingsViewModel {

    public int titleRes;
    public int viewType;

    public SettingsSimpleVM(int titleRes, int viewType) {
        super(-1);
        this.titleRes = titleRes;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
