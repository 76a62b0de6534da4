/*
 * Serializes a profile-image removal request as JSON for the Updatable contract. The given
 * timestamp becomes a key mapped to 1, nested under the profile-image id inside a "data" object.
 * For example, timestamp "1700" with the flag off yields {"data":{"251":{"1700":1}}}. With the
 * flag on, the same inner object is also placed under "1069".
 */
package com.dordevan.pregnancy.model;

import com.dordevan.pregnancy.services.network.APIConst;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserProfileImageDelete implements Updatable {

    private String mTimestamp;
    private boolean mIsOldAvatarPropertyUsed;

    public UserProfileImageDelete(String timestamp, boolean isOldAvatarPropertyUsed) {
        mTimestamp = timestamp;
        mIsOldAvatarPropertyUsed = isOldAvatarPropertyUsed;
    }

    /**
     * If building the JSON throws JSONException, the warning is logged and whatever was built so
     * far is returned, which may be just "{}".
     */
    @Override
    public String toJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject timestampJsonObject = new JSONObject();
            timestampJsonObject.put(mTimestamp, 1);
            JSONObject dataJsonObject = new JSONObject();
            // String.valueOf turns the int id 251 into the key "251", because JSONObject keys are
            // strings.
            dataJsonObject.put(String.valueOf(APIConst.PRIVATE_USER_PROFILE_IMAGE), timestampJsonObject);
            if (mIsOldAvatarPropertyUsed) {
                // The same inner object instance goes under both keys, so each key serializes the
                // identical timestamp map.
                dataJsonObject.put(String.valueOf(1069), timestampJsonObject);
            }
            jsonObject.put("data", dataJsonObject);
        } catch (JSONException e) {
            Timber.w(e);
        }

        return jsonObject.toString();
    }
}
