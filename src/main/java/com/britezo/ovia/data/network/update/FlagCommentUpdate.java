/*
 * Builds the body that flags one comment. For example, id 8 gives
 * {"data":{"3513":{"comment_id":8}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagCommentUpdate implements Updatable {
    private int mCommentId;

    /**
     * Whatever the parameter's name, the value is stored and sent as "comment_id".
     */
    public FlagCommentUpdate(int questionId) {
        mCommentId = questionId;
    }

    @Override
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject question = new JSONObject();
            question.put("comment_id", mCommentId);
            data.put(String.valueOf(3513), question);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return jsonObject.toString();
    }
}
