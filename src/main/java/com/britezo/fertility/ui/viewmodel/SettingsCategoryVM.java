/*
 * Settings header row that carries only a title string, with layout id -1 and view type 15.
 */
package com.britezo.fertility.ui.viewmodel;

public class SettingsCategoryVM extends SettingsViewModel {

    public String title;

    public SettingsCategoryVM(String title) {
        super(-1);
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
