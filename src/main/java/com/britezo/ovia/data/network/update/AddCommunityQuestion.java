/*
 * Builds the JSON body for posting a community question: the question text, optional criteria and
 * one option object per answer, nested as {"data":{"3500":{...}}}. toJson is the only entry point
 * and can be called repeatedly.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AddCommunityQuestion implements Updatable {

    private static final String KEY_QUESTION = "question_text";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_CRITERIA = "criteria";

    private String mQuestion;
    private String[] mAnswers;
    private String mCriteria;

    public AddCommunityQuestion(String question, String[] answers, String criteria) {
        this.mQuestion = question;
        this.mAnswers = answers;
        this.mCriteria = criteria;
    }

    /**
     * Preserves answer order; mAnswers must be non-null for the loop to run.
     */
    private JSONArray wrapOptions() throws JSONException {

        JSONArray options = new JSONArray();

        for (String answer : mAnswers) {

            JSONObject jAnswer = new JSONObject();

            jAnswer.put(KEY_OPTION_TEXT, answer);

            options.put(jAnswer);
        }

        return options;
    }

    @Override
    public String toJson() {

        JSONObject jBase = new JSONObject();
        JSONObject jData = new JSONObject();
        JSONObject jAddQuestion = new JSONObject();

        try {
            jAddQuestion.put(KEY_QUESTION, mQuestion);

            // Criteria arrive as raw JSON array text and are parsed here. Malformed text throws
            // JSONException, and because "data" is added last, toJson then returns "{}".
            if(mCriteria != null) {
                JSONArray criteria = new JSONArray(mCriteria);
                jAddQuestion.put(KEY_CRITERIA, criteria);
            }

            JSONArray answers = wrapOptions();
            jAddQuestion.put(KEY_OPTIONS, answers);
            jData.put("3500", jAddQuestion);
            jBase.put("data", jData);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return jBase.toString();
    }
}
