/*
 * Builds the body that opens one question. For example, id 4 gives
 * {"data":{"3511":{"question_id":4}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenQuestionUpdate implements Updatable {

    private int mQuestionId;

    public OpenQuestionUpdate(int questionId) {
       mQuestionId = questionId;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject question = new JSONObject();
            question.put("question_id", mQuestionId);
            // Only this key separates it from the flag and hide bodies, which send the same
            // question_id object.
            data.put(String.valueOf(3511), question);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
