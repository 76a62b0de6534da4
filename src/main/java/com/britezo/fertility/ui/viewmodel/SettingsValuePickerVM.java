/*
 * Number picker settings row with minimum, maximum and current value plus title, unit and hint
 * resources, each set through a setter that returns this. Values are stored as given with no
 * clamping to the bounds, and the view type is 10.
 */
package com.britezo.fertility.ui.viewmodel;

public class SettingsValuePickerVM extends SettingsViewModel {
    public int minValue;
    public int maxValue;
    public int currentValue;
    public int titleRes;
    public int unitRes;
    public int hintRes;

    public SettingsValuePickerVM(int layoutId) {
        super(layoutId);
    }

    @Override
    public int getViewType() {
        return 10;
    }

    public SettingsValuePickerVM setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public SettingsValuePickerVM setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public SettingsValuePickerVM setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        return this;
    }

    public SettingsValuePickerVM setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SettingsValuePickerVM setUnitRes(int unitRes) {
        this.unitRes = unitRes;
        return this;
    }

    public SettingsValuePickerVM setHintRes(int hintRes) {
        this.hintRes = hintRes;
        return this;
    }
}
