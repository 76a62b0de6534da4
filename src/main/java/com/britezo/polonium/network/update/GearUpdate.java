/*
 * Turns a string map into a flat JSON object with one key per entry, without the "data" wrapper
 * that the other updates use.
 */
package com.britezo.polonium.network.update;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GearUpdate implements Updateable {

    private Map<String, String> params;

    public GearUpdate(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toJson() {

        JSONObject json = new JSONObject();

        try {
            // If a put throws, the entries added before it are still returned.
            for(String key : params.keySet()) {
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
