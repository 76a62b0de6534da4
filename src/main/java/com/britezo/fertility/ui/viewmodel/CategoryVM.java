/*
 * Row model carrying a category code character and a label resource id, with view type 0. Copies
 * take the code and label; setTag stores an extra int and returns this for chaining.
 */
package com.britezo.fertility.ui.viewmodel;

public class CategoryVM extends DataEntryViewModel {
    public int labelRes;
    public char code;
    private int tag;

    public CategoryVM() { }

    public CategoryVM(char code, int labelRes, int id) {
        super(id, 0);
        this.code = code;
        this.labelRes = labelRes;
    }

    @Override
    protected void copyFrom(DataEntryViewModel model) {
        CategoryVM sv = (CategoryVM) model;
        this.labelRes = sv.labelRes;
        this.code = sv.code;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public int getTag() {
        return tag;
    }

    public CategoryVM setTag(int tag) {
        this.tag = tag;
        return this;
    }
}
