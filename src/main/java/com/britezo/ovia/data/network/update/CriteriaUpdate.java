/*
 * Serializes a criteria change for one question as {"data":{"3501":{"question_id":...,
 * "criteria":[...]}}}, with the question id sent as a string.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CriteriaUpdate implements Updatable {

    private static final String KEY_CRITERIA = "criteria";

    private String questionId;
    /**
     * Already parsed, unlike AddCommunityQuestion, which takes criteria as raw text; it is placed
     * in the body directly.
     */
    private JSONArray criteria;

    public CriteriaUpdate(String questionId, JSONArray criteria) {
        this.questionId = questionId;
        this.criteria = criteria;
    }

    @Override
    public String toJson() {

        JSONObject jBase = new JSONObject();

        try {
            JSONObject jData = new JSONObject();
            JSONObject jCriteria = new JSONObject();

            jCriteria.put("question_id", questionId);
            jCriteria.put(KEY_CRITERIA, criteria);

            jData.put("3501", jCriteria);
            jBase.put("data", jData);

        } catch (JSONException e) {
            // Logs only; "data" was not yet added, so toJson returns "{}".
            Timber.e(e);
        }
        return jBase.toString();
    }

}
