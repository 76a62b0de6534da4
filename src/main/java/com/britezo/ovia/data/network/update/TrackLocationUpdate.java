/*
 * Serializes a location fix as {"data":{"507":{"<timestamp>":{"1":latitude,"2":longitude}}}},
 * stamped with the moment toJson runs in the device's default time zone.
 */
package com.britezo.ovia.data.network.update;

import java.text.SimpleDateFormat;
import java.util.Locale;

import android.location.Location;

import com.britezo.ovia.domain.network.update.Updatable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TrackLocationUpdate implements Updatable {

    public static final String LATITUDE = "1";
    public static final String LONGITUDE = "2";

    private Location location;

    public TrackLocationUpdate(Location location) {
        this.location = location;
    }

    @Override
    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            JSONObject data = new JSONObject();

            JSONObject value = new JSONObject();
            value.put(LATITUDE, location.getLatitude());
            value.put(LONGITUDE, location.getLongitude());

            JSONObject date = new JSONObject();
            // The US locale keeps the digits ASCII whatever the device language.
            date.put(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), value);

            data.put("507", date);
            root.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }

        return root.toString();
    }
}
