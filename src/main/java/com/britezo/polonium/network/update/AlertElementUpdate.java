/*
 * Serializes one alert entry as {"data":{propertyUpdate:{timestamp:{alertType:subtype}}}}, with
 * the type as the key and the subtype sent as a string.
 */
package com.britezo.polonium.network.update;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertElementUpdate implements Updateable {

    private String propertyUpdate;

    private int alertType;

    private int alertSubtype;

    private String timestamp;

    public AlertElementUpdate(String propertyUpdate, int alertType, int alertSubtype, String timestamp) {
        this.propertyUpdate = propertyUpdate;
        this.alertType = alertType;
        this.alertSubtype = alertSubtype;
        this.timestamp = timestamp;
    }

    @Override
    public String toJson() {

        JSONObject root = new JSONObject();
        try {
            JSONObject typeObject = new JSONObject();
            // A subtype of 0 is sent as "1": type 3 with subtype 0 gives {"3":"1"}, while subtype
            // 7 gives {"3":"7"}.
            typeObject.put(Integer.toString(alertType), alertSubtype == 0 ? "1" : Integer.toString(alertSubtype));
            JSONObject timestampObject = new JSONObject();
            timestampObject.put(timestamp, typeObject);
            JSONObject data = new JSONObject();
            data.put(propertyUpdate, timestampObject);

            // Added last, so if any earlier put throws, root is still empty and the result is just
            // {}.
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }
}
