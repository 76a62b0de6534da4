/*
 * Switch settings row with a title resource and checked state, built through fluent setters and
 * rendered as view type 12.
 */
package com.britezo.fertility.ui.viewmodel;

public class SettingsSwitcherVM extends SettingsViewModel {
    public int titleRes;
    public boolean checked;

    public SettingsSwitcherVM(int layoutId) {
        super(layoutId);
    }

    public SettingsSwitcherVM setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SettingsSwitcherVM setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public int getViewType() {
        return 12;
    }
}
