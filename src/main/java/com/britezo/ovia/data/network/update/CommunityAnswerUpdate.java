/*
 * Serializes one chosen answer as {"data":{"3504":{"answer":..., "ad_id":...}}}.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CommunityAnswerUpdate implements Updatable {

    /**
     * The -1 initializer is always overwritten by the constructor, so -1 appears only when the
     * caller passes it.
     */
    private int mAdId = -1;

    private int mOptionId;
    private int mQuestionId;

    public CommunityAnswerUpdate(int questionId, int optionId, int adId) {
        mQuestionId = questionId;
        mOptionId = optionId;
        mAdId = adId;
    }

    @Override
    public String toJson() {

        JSONObject jBase = new JSONObject();
        JSONObject jData = new JSONObject();
        JSONObject jAnswer = new JSONObject();

        try {
            // Joins the ids with a dot, e.g. question 12 and option 3 give "12.3"; ad_id is added
            // only for values other than -1.
            jAnswer.put("answer", mQuestionId + "." + mOptionId);
            if (mAdId != -1) {
                jAnswer.put("ad_id", mAdId);
            }

            jData.put("3504", jAnswer);
            jBase.put("data", jData);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return jBase.toString();
    }
}
