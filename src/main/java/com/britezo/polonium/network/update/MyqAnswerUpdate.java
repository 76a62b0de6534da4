/*
 * Serializes one answer as {"data":{"1022":{"answer":answerId}}}, with the id sent as a string
 * under the fixed key "1022".
 */
package com.britezo.polonium.network.update;

import org.json.JSONException;
import org.json.JSONObject;

public class MyqAnswerUpdate implements Updateable {

    private String mAnswerId;

    public MyqAnswerUpdate(String answerId) {
        mAnswerId = answerId;
    }

    @Override
    public String toJson() {
        JSONObject root = new JSONObject();

        try {
            JSONObject answer = new JSONObject();

            // An exception before the final put leaves root empty, so toJson returns {}.
            answer.put("answer", mAnswerId);
            JSONObject dataObject = new JSONObject();
            dataObject.put("1022", answer);
            root.put("data", dataObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }
}
