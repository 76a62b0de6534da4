/*
 * Serializes a deletion entry as {"data":{type:{timestamp:...}}}, where the innermost value
 * depends on the subtype.
 */
package com.britezo.polonium.network.update;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataDelete implements Updateable {

    private int type;

    private int subtype;

    private String timestamp;


    public UserDataDelete(int type, int subtype, String timestamp) {
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
    }

    @Override
    public String toJson() {

        JSONObject root = new JSONObject();
        try {
            JSONObject timestampObject = new JSONObject();
            // Subtype 0 maps the timestamp straight to 1, e.g. {"5":{"t":1}}; any other subtype
            // nests it, so subtype 2 gives {"5":{"t":{"2":1}}}.
            if(subtype == 0) {
                timestampObject.put(timestamp,1);
            } else {
                JSONObject subtypeObject = new JSONObject();
                subtypeObject.put(String.valueOf(subtype),1);
                timestampObject.put(timestamp, subtypeObject);
            }

            JSONObject typeObject = new JSONObject();
            typeObject.put(String.valueOf(type),timestampObject);

            // Root is filled last, so a failing put yields {}.
            root.put("data", typeObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }
}
