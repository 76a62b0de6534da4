/*
 * Sends an image path to a numeric endpoint chosen by the caller, written as
 * {"data":{endPoint:{timestamp:imagePath}}}. getImagePath and hasImage expose the path to
 * ImageUpdatable callers.
 */
package com.britezo.ovia.data.network.update;

import android.text.TextUtils;

import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Updates a profile image at the given endpoint
 */
public class UserProfileImageUpdate implements ImageUpdatable {

    private String imagePath;
    private int endPoint;
    private String timestamp;

    public UserProfileImageUpdate(int endPoint, String imagePath, String timestamp) {
        this.endPoint = endPoint;
        this.imagePath = imagePath;
        this.timestamp = timestamp;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean hasImage() {
        // TextUtils.isEmpty treats both null and "" as no image.
        return !TextUtils.isEmpty(imagePath);
    }

    @Override
    public String toJson() {
        JSONObject update = new JSONObject();
        JSONObject data = new JSONObject();

        // A missing timestamp becomes the current time and is stored in the field, so repeated
        // toJson calls send the same timestamp.
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = DateTimeUtils.formatCalendarWith(
                    Calendar.getInstance(), DateTimeUtils.DATE_TIME_FORMAT);
        }

        try {
            JSONObject timestampObject = new JSONObject();
            timestampObject.put(timestamp, imagePath);
            // Endpoint 12, path "p" and timestamp "T" give {"data":{"12":{"T":"p"}}}. A null path
            // leaves {"data":{"12":{}}}, because org.json removes a key that is put with null.
            data.put(String.valueOf(endPoint), timestampObject);

            update.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return update.toString();
    }
}
