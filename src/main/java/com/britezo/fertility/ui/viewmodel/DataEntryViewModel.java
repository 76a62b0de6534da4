/*
 * Base for the row models: each has an id, flags, a primary and a secondary PropertyWrapper, a
 * view type and a copyFrom hook. copy builds a duplicate generically, with the base fields set
 * before the subclass fills in its own state.
 */
package com.britezo.fertility.ui.viewmodel;

public abstract class DataEntryViewModel {
    public static String PLACEHOLDER= "--";

    public int flags;
    public int id;

    protected PropertyWrapper property;
    protected PropertyWrapper secondaryProperty;

    public void setProperty(PropertyWrapper property) {
        this.property = property;
    }

    public void setSecondaryProperty(PropertyWrapper secondaryProperty) {
        this.secondaryProperty = secondaryProperty;
    }

    public PropertyWrapper getProperty2() {
        return property;
    }

    protected DataEntryViewModel() {

    }

    protected DataEntryViewModel(int id, int flags) {
        this.id = id;
        this.flags = flags;
    }

    /**
     * Creates a new instance of the model's class through its no-arg constructor
     * and copies the shared fields and the subclass state into it.
     */
    public static <T extends DataEntryViewModel> DataEntryViewModel copy(T model) {
        DataEntryViewModel instance;
        try {
            instance = model.getClass().newInstance();
            instance.id = model.id;
            instance.flags = model.flags;
            // The PropertyWrapper reference is shared, so the copy and the original edit the same
            // values.
            instance.property = model.property;
            instance.copyFrom(model);
            return instance;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached when the class cannot be instantiated reflectively, for example without an
        // accessible no-arg constructor; callers then get null.
        return null;
    }

    public abstract int getViewType();

    protected abstract void copyFrom(DataEntryViewModel model);
}
