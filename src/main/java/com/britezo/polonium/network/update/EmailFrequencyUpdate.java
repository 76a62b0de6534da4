/*
 * Serializes a set of checked email-frequency types under the fixed key "146" inside "data",
 * sending one 0/1 flag for each known type.
 */
package com.britezo.polonium.network.update;

import com.britezo.polonium.model.EmailFrequencyType;
import com.britezo.polonium.network.DateJsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailFrequencyUpdate implements Updateable {

    private List<Integer> checkedTypes;


    public EmailFrequencyUpdate(List<Integer> checkedTypes) {
        this.checkedTypes = checkedTypes;
    }

    @Override
    public String toJson() {

        JSONObject root = new JSONObject();
        try {
            JSONObject data = new JSONObject();

            JSONObject value = new JSONObject();
            // Every type from getAllItems gets an entry: 1 if its id is in checkedTypes, 0
            // otherwise. Ids in checkedTypes that match no item are not sent, and duplicates make
            // no difference.
            for(EmailFrequencyType type : EmailFrequencyType.getAllItems()) {
                value.put(String.valueOf(type.getType()), checkedTypes.contains(type.getType()) ? 1 : 0);
            }
            data.put(String.valueOf(146), new DateJsonObject(value));
            root.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
