/*
 * Sends one property, keyed by a string or an int, inside "data" in one of two shapes. Without a
 * custom key the value is wrapped in a DateJsonObject, built with the update date when one was
 * given. With a custom key it sits in a plain object {customKey: value} under the property key,
 * and the date is not used.
 */
package com.britezo.ovia.data.network.update;

import android.text.TextUtils;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import java.util.Calendar;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplePropertyUpdate implements Updatable {

    private String property;
    private String mCustomKey;

    private Object value;

    private Calendar updateDate;


    public SimplePropertyUpdate(String key, Object value) {
        property = key;
        this.value = value;
    }

    /**
     * The int key becomes its decimal string, so 12 and "12" produce the same body.
     */
    public SimplePropertyUpdate(int key, Object value) {
        this(String.valueOf(key), value);
    }

    public SimplePropertyUpdate(Calendar date, int key, Object value) {
        this(String.valueOf(key), value);
        updateDate = date;
    }

    public void setCustomKey(String key) {
        mCustomKey = key;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // TextUtils.isEmpty treats null and "" alike as no custom key. For example, key 12,
            // custom key "k" and value 3 give {"data":{"12":{"k":3}}}.
            if (TextUtils.isEmpty(mCustomKey)) {
                DateJsonObject updateValue = updateDate == null ? new DateJsonObject(value)
                        : new DateJsonObject(updateDate, value);
                data.put(String.valueOf(property), updateValue);
            } else {
                JSONObject object = new JSONObject();
                object.put(mCustomKey, value);
                data.put(property, object);
            }
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
