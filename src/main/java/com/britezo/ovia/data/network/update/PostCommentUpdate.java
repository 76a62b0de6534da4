/*
 * Serializes a comment on a question as {"data":{"3505":{"question_id":..., "user_text":...}}},
 * with both values sent as strings.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PostCommentUpdate implements Updatable {

    private String mQuestionId;
    private String mUserText;

    public PostCommentUpdate(String questionId, String userText) {
        mQuestionId = questionId;
        mUserText = userText;
    }

    private static final String KEY_USER_TEXT = "user_text";

    @Override
    public String toJson() {

        JSONObject jBase = new JSONObject();

        try {
            JSONObject jData = new JSONObject();
            JSONObject jContent = new JSONObject();

            jContent.put("question_id", mQuestionId);
            jContent.put(KEY_USER_TEXT, mUserText);

            jData.put("3505", jContent);
            jBase.put("data", jData);

        } catch (JSONException e) {
            // Errors are logged and swallowed, so callers get "{}" instead of an exception,
            // because "data" is added only after both fields.
            Timber.e(e);
        }
        return jBase.toString();
    }
}
