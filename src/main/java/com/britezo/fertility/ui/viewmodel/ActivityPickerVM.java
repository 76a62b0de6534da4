/*
 * Picker row model that writes the chosen value into the shared PropertyWrapper under the current
 * activity's subtype. setActivity and setValue each push the change at once, moving the entry when
 * the subtype changes and removing it when the value is 0.
 */
package com.britezo.fertility.ui.viewmodel;

import com.britezo.fertility.model.trackdata.Activity;

/**
 * Viewmodel for activity in trackdata
 */
public class ActivityPickerVM extends DataEntryViewModel {

    private int value = -1;
    private Activity activity;
    /**
     * Subtype the property holds this row's value under, so updateValue can drop the stale key;
     * starts at -1.
     */
    private int previousSubtype = -1;

    public int colorResId;

    public ActivityPickerVM() { }

    public ActivityPickerVM(int id, int colorResId, int value) {
        super(id, 0);
        this.value = value;
        this.colorResId = colorResId;
    }

    public ActivityPickerVM(int id, int value) {
        this(id, 2131099648, value);
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        ActivityPickerVM that = (ActivityPickerVM) model;

        colorResId = that.colorResId;
        activity = that.activity;
        value = that.value;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public void setValue(int value) {
        this.value = value;
        updateSelection();
    }

    public int getValue() {
        return value;
    }

    public void setActivity(Activity activity) {
        // Example: a first activity with subtype 3 records 3, so updateValue(3, 3, v) only puts;
        // switching to subtype 5 then records 3 and moves the value to key 5.
        if (this.activity == null) {
            previousSubtype = activity.getSubtype();
        } else {
            previousSubtype = this.activity.getSubtype();
        }
        this.activity = activity;
        updateSelection();
    }

    // A value of 0 removes the activity from the property
    private void updateSelection() {
        if (value == 0) {
            clearSelection();
            return;
        }
        // Needs property and activity set. clearSelection keeps both.
        property.updateValue(previousSubtype, activity.getSubtype(), value);
    }

    private void clearSelection() {
        property.removeValue(activity.getSubtype());
        previousSubtype = activity.getSubtype();
    }

    public Activity getActivity() {
        return activity;
    }
}
