/*
 * Picker row that tracks a committed value against a newly selected one for a nutrition group.
 * setPendingValue sets both as the baseline, setSelectedValue changes only the selection, and
 * hasChanged compares the two; groupId and selectedIds feed the ValuableEntry contract.
 */
package com.britezo.fertility.ui.viewmodel;

public class NutritionPickerVM extends DataEntryViewModel implements ValuableEntry<NutritionPickerVM> {
    public int amount;
    private int selectedValue = -1;
    private int pendingValue = -1;
    private int typeId;
    public String label;
    private int groupId;
    private int[] selectedIds;

    public NutritionPickerVM(int id, int amount, String label, int typeId) {
        super(id, 0);
        this.typeId = typeId;
        this.label = label;
        this.amount = amount;
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        NutritionPickerVM nm = (NutritionPickerVM) model;
        typeId = nm.typeId;
        selectedValue = nm.selectedValue;
        label = nm.label;
        amount = nm.amount;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    public int getTypeId() {
        return typeId;
    }

    public NutritionPickerVM setSelectedValue(int value) {
        this.selectedValue = value;
        return this;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    /**
     * Example: setPendingValue(2) then setSelectedValue(4) yields 4; selecting 2 again yields -1,
     * the same as an untouched picker.
     */
    public int getChangedValue() {
        return hasChanged() ? selectedValue : -1;
    }

    public NutritionPickerVM setPendingValue(int value) {
        this.pendingValue = value;
        return setSelectedValue(value);
    }

    public NutritionPickerVM setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public int getProperty() {
        return groupId;
    }

    @Override
    public int[] getSubtypes() {
        // Returns the array given to setSelectedIds, or null if it was never called.
        return selectedIds;
    }

    public NutritionPickerVM setSelectedIds(int... selectedIds) {
        this.selectedIds =  selectedIds;
        return this;
    }

    @Override
    public void clearSelection() {
        this.pendingValue = -1;
        this.selectedValue = -1;
    }

    public boolean hasChanged() {
        return pendingValue != selectedValue;
    }
}
