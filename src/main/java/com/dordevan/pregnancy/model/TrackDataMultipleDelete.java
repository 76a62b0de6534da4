/*
 * Builds the JSON body for deleting several tracked entries at once, grouping them under their
 * type code. Each entry is keyed by its datetime string inside its type's object, and entries of
 * any type besides the three handled codes are dropped.
 */
package com.dordevan.pregnancy.model;

import com.dordevan.doctorappointment.data.model.TrackData;
import com.britezo.ovia.domain.network.update.Updatable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TrackDataMultipleDelete implements Updatable {

    private List<TrackData> deleteEntryList;

    public TrackDataMultipleDelete(List<TrackData> deleteEntryList) {
        this.deleteEntryList = deleteEntryList;
    }

    @Override
    public String toJson() {
        final String DATA = "data";


        JSONObject entryObject = new JSONObject();
        try {
            JSONObject typeBloodPressureObject = new JSONObject();
            JSONObject typeBodyWeightObject = new JSONObject();
            JSONObject typeBabyDoctorObject = new JSONObject();

            for (TrackData item : deleteEntryList) {
                int type = item.getType();
                String date = item.getDatetime();
                JSONObject object = new JSONObject();

                // For codes 502 and 501 the date maps to an object of subtype to 1; each entry
                // gets a new object, so two entries with the same date and type keep only the last
                // subtype.
                switch (type) {
                    case 502:
                        object.put(String.valueOf(item.getSubtype()), 1);
                        typeBloodPressureObject.put(date, object);
                        break;
                    case 501:
                        object.put(String.valueOf(item.getSubtype()), 1);
                        typeBodyWeightObject.put(date, object);
                        break;
                    // This code carries no subtype, so the date maps straight to 1.
                    case 529:
                        typeBabyDoctorObject.put(date, 1);
                        break;
                }
            }

            // All three type objects are written even when empty, so an empty list still gives
            // data holding 501, 502 and 529, each as {}.
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(String.valueOf(501), typeBodyWeightObject);
            jsonObjectData.put(String.valueOf(502), typeBloodPressureObject);
            jsonObjectData.put(String.valueOf(529), typeBabyDoctorObject);

            entryObject.put(DATA, jsonObjectData);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return entryObject.toString();
    }
}
