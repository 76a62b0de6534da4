/*
 * View model for an add-item row of view type 7 that holds a template model, which
 * InsertItemViewHolder places into the list. Its PropertyWrapper stores the lower bound as
 * property id and the upper bound as max count, and it is compared with secondaryProperty to build
 * a change JSON.
 */
package com.britezo.fertility.ui.adapters.holders;

import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.PropertyWrapper;
import com.britezo.fertility.ui.viewmodel.ValuableEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertItemVM extends DataEntryViewModel implements ValuableEntry<InsertItemVM> {
    private DataEntryViewModel source;
    private int position;

    public InsertItemVM(int id, int position, DataEntryViewModel source) {
        super(id, 0);
        this.source = source;
        this.position = position;
        property = new PropertyWrapper();
        // Gives this wrapper to the template through setProperty.
        this.source.setProperty(property);
    }

    @Override
    protected void copyFrom(DataEntryViewModel copyFrom) {

    }

    @Override
    public int getViewType() {
        return 7;
    }

    public DataEntryViewModel getSource() {
        // Returns DataEntryViewModel.copy of the template rather than the template itself, so
        // repeated inserts do not add the same object.
        return DataEntryViewModel.copy(source);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getProperty() {
        return property.getPropertyId();
    }

    /**
     * The lower bound uses the property id slot, which is what getProperty then returns.
     */
    public InsertItemVM setLowerBound(int low) {
        property.setPropertyId(low);
        return this;
    }

    public InsertItemVM setUpperBound(int upp) {
        property.setMaxCount(upp);
        return this;
    }

    @Override
    public int[] getSubtypes() {
        return new int[0];
    }

    @Override
    public void clearSelection() {
        property.clear();
        if (secondaryProperty != null) {
            secondaryProperty.clear();
        }
    }

    /**
     * True when a property exists and secondaryProperty is either null or not equal to it; false
     * when both are null.
     */
    public boolean hasChanges() {
        return (secondaryProperty != null || property != null) && (secondaryProperty == null || !secondaryProperty.equals(property));
    }

    /**
     * Returns null when hasChanges is false or the diff throws.
     */
    public JSONObject buildChangeJson() {
        JSONObject jsonObject = null;
        if (hasChanges()) {
            try {
                jsonObject = PropertyWrapper.diffToJson(secondaryProperty, property);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
