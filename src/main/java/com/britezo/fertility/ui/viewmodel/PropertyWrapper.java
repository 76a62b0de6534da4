/*
 * Holds the subtype-to-value pairs of one property and turns two snapshots into a JSON change set.
 * It is filled from a ResponseData or edited by the row models through updateValue and
 * removeValue. diffToJson compares an earlier and a current wrapper, writing added and changed
 * subtypes with their values and deleted ones as 0.
 */
package com.britezo.fertility.ui.viewmodel;

import android.util.SparseIntArray;

import com.britezo.polonium.model.Data;
import com.britezo.polonium.model.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyWrapper {

    /**
     * Subtype to value mapping
     */
    private SparseIntArray values = new SparseIntArray();
    private int propertyId;

    public PropertyWrapper() {
    }

    public PropertyWrapper(ResponseData entryData) {
        propertyId = entryData.getProperty();
        if (entryData.getData().isEmpty()) {
            return;
        }
        for (Data entryDataItem : entryData.getData()) {
            int value = entryDataItem.getIntegerValue();
            // Zero values are not stored, so a subtype with 0 counts as absent, matching the 0
            // that diffToJson writes for deletions.
            if (value != 0) {
                values.put(entryDataItem.getSubtype(), value);
            }
        }

    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void updateValue(int oldSubtype, int newSubtype, int value) {
        // When the subtype changes the old key is dropped first; for example old 3, new 7, value 2
        // turns {3: 1} into {7: 2}.
        if (oldSubtype != newSubtype) {
            values.delete(oldSubtype);
        }
        values.put(newSubtype, value);
    }

    public void removeValue(int subtype) {
        values.delete(subtype);
    }


    public boolean containsKey(int subtype) {
        return values.indexOfKey(subtype) >= 0;
    }


    private int maxCount;

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    /**
     * maxCount starts at 0, so hasRoom is false until setMaxCount gives a positive limit.
     */
    public boolean hasRoom() {
        return values.size() < maxCount;
    }

    public void clear() {
        values.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyWrapper)) return false;

        PropertyWrapper that = (PropertyWrapper) o;

        return propertyId == that.propertyId && sameValues(values, that.values);
    }

    /**
     * Sizes must match, then each key of the second array is looked up in the first, where a
     * missing key reads as SparseIntArray's default of 0.
     */
    private static boolean sameValues(SparseIntArray values, SparseIntArray val1) {
        if (values.size() != val1.size()) {
            return false;
        }

        for (int i = 0; i < val1.size(); i++) {
            int valueKey = val1.keyAt(i);
            if (val1.get(valueKey) != values.get(valueKey)) {
                return false;
            }
        }

        return true;
    }

    public static JSONObject diffToJson(PropertyWrapper previous, PropertyWrapper current) throws JSONException {
        JSONObject result = new JSONObject();

        // With no earlier values every current pair is written; for example current {1: 4} gives
        // {"1": 4}.
        if (previous == null || previous.values.size() == 0) {
            // New record.
            for (int i = 0; i < current.values.size(); ++i) {
                final int currentSubtype = current.values.keyAt(i);
                final int currentValue = current.values.get(currentSubtype);
                result.put(String.valueOf(currentSubtype), currentValue);
            }
        } else {
            // Update record.
            // put all new/changed values
            for (int i = 0; i < current.values.size(); ++i) {
                final int currentSubtype = current.values.keyAt(i);
                final int currentValue = current.values.get(currentSubtype);
                // A subtype absent from previous reads as -5, so it is written as new unless its
                // current value is also -5.
                final int previousValue = previous.values.get(currentSubtype, -5);

                if (currentValue != previousValue) {
                    result.put(String.valueOf(currentSubtype), currentValue);
                }
            }
            // put "zero" value for all deleted subtypes
            for (int i = 0; i < previous.values.size(); ++i) {
                final int previousSubtype = previous.values.keyAt(i);
                final int currentIndex = current.values.indexOfKey(previousSubtype);
                if (currentIndex < 0) {
                    result.put(String.valueOf(previousSubtype), 0);
                }
            }
        }

        return result;
    }
}
