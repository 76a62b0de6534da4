/*
 * Puts every entry of a caller's map straight under "data", each value wrapped in a
 * DateJsonObject, so one body can carry several properties.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class MapPropertyUpdate implements Updatable {

    /**
     * The constructor replaces this empty map with its argument, which is kept rather than copied.
     */
    private Map<String, Object> mProperties = new HashMap<>();

    public MapPropertyUpdate(Map<String, Object> mProperties) {
        this.mProperties = mProperties;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // An empty map yields {"data":{}}. Map keys are unique, so no entry overwrites
            // another.
            for (String key : mProperties.keySet()) {
                data.put(key, new DateJsonObject(mProperties.get(key)));
            }
            jsonObject.put("data", data);
        } catch (JSONException e) {
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
