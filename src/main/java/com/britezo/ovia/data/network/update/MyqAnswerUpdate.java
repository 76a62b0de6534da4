/*
 * Builds the body that answers a MyQ question. The answer id is sent as a string under "answer"
 * inside key "1022".
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the question in MyQ
 */
public class MyqAnswerUpdate implements Updatable {
    private String mAnswerId;

    public MyqAnswerUpdate(String answerId) {
        mAnswerId = answerId;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject answerObject = new JSONObject();
            // For example, "a1" gives {"data":{"1022":{"answer":"a1"}}}. A null id drops the key
            // and leaves {"1022":{}}.
            answerObject.put("answer", mAnswerId);
            data.put(String.valueOf(1022), answerObject);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
