/*
 * Carries four unit settings and turns them into an update body. The shorter constructors fill the
 * units they leave out with -1. getValueForProperty reads a unit back by its property id, and
 * toJson writes all four values under those same ids.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitPreferencesUpdate implements Updatable {

    private int mTempUnit;
    private int mHeightUnit;
    private int mWeightUnit;
    private int mVolumeUnit;

    public UnitPreferencesUpdate(int tempUnit) {
        // Height, weight and volume default to -1, and toJson still sends that value.
        this(tempUnit, -1, -1, -1);
    }

    public UnitPreferencesUpdate(int tempUnit, int heightUnit, int weightUnit) {
        this(tempUnit, heightUnit, weightUnit, -1);
    }

    public UnitPreferencesUpdate(int tempUnit, int heightUnit, int weightUnit, int volumeUnit) {
        mTempUnit = tempUnit;
        mHeightUnit = heightUnit;
        mWeightUnit = weightUnit;
        mVolumeUnit = volumeUnit;
    }

    // Property ids: 39 temperature, 40 weight, 84 height, 264 volume
    public int getValueForProperty(int propertyId) {
        // Ids outside the four known cases return 0, which differs from the -1 used for units a
        // constructor left out.
        switch (propertyId) {
            case 39:
                return mTempUnit;
            case 40:
                return mWeightUnit;
            case 84:
                return mHeightUnit;
            case 264:
                return mVolumeUnit;
        }

        return 0;
    }

    @Override
    public String toJson() {
        JSONObject model = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            int tempPropertyId = 39;
            String tempProperty = Integer.toString(tempPropertyId);
            int weightPropertyId = 40;
            String weightProperty = Integer.toString(weightPropertyId);
            int heightPropertyId = 84;
            String heightProperty = Integer.toString(heightPropertyId);
            int volumePropertyId = 264;
            String volumeProperty = Integer.toString(volumePropertyId);

            // Each unit is wrapped in a DateJsonObject and keyed by its id as a string, for
            // example "264" for volume. The -1 placeholders are written too; they are not skipped.
            data.put(tempProperty, new DateJsonObject(mTempUnit));
            data.put(weightProperty, new DateJsonObject(mWeightUnit));
            data.put(heightProperty, new DateJsonObject(mHeightUnit));
            data.put(volumeProperty, new DateJsonObject(mVolumeUnit));

            model.put("data", data);
        } catch (JSONException e) {
            // A failed put is only logged, and whatever was built, possibly "{}", is returned.
            Timber.e(e);
        }
        return model.toString();
    }
}
