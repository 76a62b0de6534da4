/*
 * Row model holding a subcategory id, shown as view type 1; copies carry the id.
 */
package com.britezo.fertility.ui.viewmodel;

public class SubCategoryVM extends DataEntryViewModel {
    public int subCategoryId;

    /**
     * Uses the no-arg base constructor, so id and flags stay 0.
     */
    public SubCategoryVM(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        SubCategoryVM scvm = (SubCategoryVM) model;
        subCategoryId = scvm.subCategoryId;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
