/*
 * Holds one answer option of a question, filled either by Gson through the SerializedName keys or
 * by fromJson from an org.json object with the same keys. The id is stored as a float, so getId
 * returns the float's text rather than the text the answer was built from, and checkValid only
 * writes a debug log line when a field looks missing.
 */
package com.britezo.polonium.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyqAnswer {

    private static final String TAG = "MyqAnswer";

    @SerializedName("answer_id")
    private float mId;

    @SerializedName("option_text")
    private String mLabel;

    @SerializedName("explanation")
    private String mDescription;

    @SerializedName("stat")
    private int mPercentage;

    @SerializedName("user_answer")
    private boolean mIsSelected;

    public MyqAnswer(String id, String label, String description, int percentage,
        boolean isSelected) {
        // Float.parseFloat turns an id of "3" into 3.0, so getId later returns "3.0"; a
        // non-numeric id throws NumberFormatException here.
        mId = Float.parseFloat(id);
        mLabel = label;
        mDescription = description;
        mPercentage = percentage;
        mIsSelected = isSelected;
    }

    public int getPercentage() {
        return mPercentage;
    }

    public String getId() {
        return String.format(Locale.US, "%s", String.valueOf(mId));
    }

    public String getLabel() {
        return mLabel;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean getUserAnswer() {
        return mIsSelected;
    }


    public void setUserAnswer(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * Reports, without throwing or changing any state, an answer whose id text is empty or lacks a
     * dot, whose label or description is empty, or whose percentage is -1.
     */
    public void checkValid() {
        if (TextUtils.isEmpty(getId())
                || !getId().contains(".")
                || TextUtils.isEmpty(mLabel)
                || mPercentage == -1
                || TextUtils.isEmpty(mDescription)) {
            Log.d(TAG, "Answer invalid: " + toString());
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("id: " + mId + "; ")
                .append("label: " + mLabel + "; ")
                .append("description: " + mDescription + "; ")
                .append("percentage: " + mPercentage + ";")
                .toString();
    }

    public static MyqAnswer fromJson(JSONObject jsonAnswer) {
        MyqAnswer answer = null;
        try {
            // getString throws JSONException on a missing key, which the empty catch swallows so
            // the method returns null; a NumberFormatException from the constructor is not caught.
            String id = jsonAnswer.getString("answer_id");
            String label = jsonAnswer.getString("option_text");
            String description = jsonAnswer.getString("explanation");
            int percentage = jsonAnswer.getInt("stat");
            boolean isSelected = jsonAnswer.optBoolean("user_answer", false);

            answer = new MyqAnswer(id, label, description, percentage, isSelected);
        } catch (JSONException e) {}

        return answer;
    }
}
