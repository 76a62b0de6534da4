/*
 * Builds the JSON body that either sets or removes the user's avatar picture. The two-argument
 * constructor stores a picture path to send. The one-argument constructor marks a deletion with a
 * null path, so hasImage returns false for it.
 */
package com.britezo.ovia.data.network.update;

import android.text.TextUtils;

import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AvatarUpdate implements ImageUpdatable {
    private String mPicturePath;
    private String mTimestamp;
    private boolean mDeletePicture;

    public AvatarUpdate(String picturePath, String timestamp) {
        mPicturePath = picturePath;
        mTimestamp = timestamp;
        mDeletePicture = false;
    }

    public AvatarUpdate(String timestamp) {
        mPicturePath = null;
        mTimestamp = timestamp;
        mDeletePicture = true;
    }

    @Override
    public String getImagePath() {
        return mPicturePath;
    }

    @Override
    public boolean hasImage() {
        return !TextUtils.isEmpty(mPicturePath);
    }

    @Override
    public String toJson() {
        JSONObject update = new JSONObject();
        JSONObject data = new JSONObject();

        // An empty timestamp is replaced by the current time and kept in the field, so later
        // toJson calls reuse that same value.
        if(TextUtils.isEmpty(mTimestamp)) {
            mTimestamp = DateTimeUtils.formatCalendarWith(Calendar.getInstance(), DateTimeUtils.DATE_TIME_FORMAT);
        }
        try {
            // With timestamp "T" and path "p" the output is {"data":{"516":{"T":"p"}}}, and a
            // deletion gives {"data":{"1069":{"T":1}}}.
            if(mDeletePicture) {
                JSONObject dateObject = new JSONObject();
                dateObject.put(mTimestamp, 1);
                data.put(String.valueOf(1069), dateObject);
            } else {
                JSONObject dateObject = new JSONObject();
                dateObject.put(mTimestamp, mPicturePath);
                data.put(String.valueOf(516), dateObject);
            }
            update.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return update.toString();
    }
}
