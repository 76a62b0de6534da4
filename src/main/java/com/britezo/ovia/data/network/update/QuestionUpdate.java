/*
 * Builds the body that sets a question's status, sending the question id and status together
 * inside key "3507".
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionUpdate implements Updatable {

    private int mStatus;

    private int mQuestionId;

    public QuestionUpdate(int status, int questionId) {
        mStatus = status;
        mQuestionId = questionId;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject question = new JSONObject();
            question.put("question_id", mQuestionId);
            // The constructor takes status before question id. For example, (2, 9) gives
            // {"data":{"3507":{"question_id":9,"status":2}}}.
            question.put("status", mStatus);
            data.put(String.valueOf(3507), question);
            jsonObject.put("data", data);
        } catch (JSONException e) {
           // On JSONException the error goes to Timber.e and "{}" is returned.
           Timber.e(e);
        }

        return jsonObject.toString();
    }
}
