/*
 * Models one question with its category and answer options, filled either by Gson through the
 * @SerializedName keys or by fromJson from an org.json object. isAnswered reports whether any
 * option holds the user's answer. checkValid tests the required fields and checks that the option
 * percentages add up to 99, 100 or 101.
 */
package com.britezo.polonium.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents MyQuestion
 */
public class MyQuestion {

    private static final String TAG = "MyQuestion";

    @SerializedName("question_id")
    private int id;
    @SerializedName("question_text")
    private String text;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_text")
    private String categoryName;
    @SerializedName("options")
    private List<MyqAnswer> answers;


    public MyQuestion(int id, String text, int categoryId, String categoryName, List<MyqAnswer> answers) {
        this.id = id;
        this.text = text;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.answers = answers;
    }

    /**
     * Reads the array stored under key "1021" and builds one question per element. If that value
     * is not an array the result is empty, and json.get throws JSONException when the key is
     * missing. Options for which MyqAnswer.fromJson returns null are left out, and a missing field
     * in any element throws, so no list is returned.
     */
    public static List<MyQuestion> fromJson(JSONObject json) throws JSONException {
        final List<MyQuestion> myQuestionsList = new ArrayList<>();

        Object objectForAllItems = json.get("1021");
        if (objectForAllItems instanceof JSONArray) {
            JSONArray myQuestionObjects = (JSONArray) objectForAllItems;

            for (int i = 0; i < myQuestionObjects.length(); i++) {
                final JSONObject currentObj = myQuestionObjects.getJSONObject(i);
                int id = currentObj.getInt("question_id");
                String text = currentObj.getString("question_text");

                int categoryId = currentObj.getInt("category_id");
                String categoryTextId = currentObj.getString("category_text");

                final List<MyqAnswer> myqAnswers = new ArrayList<>();
                JSONArray ansversArray = currentObj.getJSONArray("options");
                for (int j = 0; j < ansversArray.length(); j++) {
                    JSONObject anwerObj = ansversArray.getJSONObject(j);

                    MyqAnswer myqAnswer = MyqAnswer.fromJson(anwerObj);
                    if (myqAnswer != null) {
                        myqAnswers.add(myqAnswer);
                    }
                }
                final MyQuestion question = new MyQuestion(id, text, categoryId, categoryTextId, myqAnswers);
                myQuestionsList.add(question);
            }
        }
        return myQuestionsList;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<MyqAnswer> getAnswers() {
        return answers;
    }

    /**
     * Stops at the first option whose getUserAnswer is true; an empty option list gives false.
     */
    public boolean isAnswered() {
        boolean result = false;
        List<MyqAnswer> answers = getAnswers();
        for (MyqAnswer answer : answers) {
            result = result || answer.getUserAnswer();
            if (result) {
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "id " + id + "; text " + text + "; categoryId " + categoryId + ": categoryName "
                + categoryName + "; size " + answers.size();
    }

    /**
     * Logs at debug level and returns false on failure. A question with zero id, zero category,
     * empty text or name, or no options fails before the percentages are summed.
     */
    public boolean checkValid() {

        boolean result = true;

        result = id != 0 && categoryId != 0 && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(categoryName)
                && !answers.isEmpty();

        if (result) {

            int percentSum = 0;
            for (MyqAnswer o : answers) {
                percentSum += o.getPercentage();
                o.checkValid();
            }

            // binarySearch needs this array sorted and finds only exact members, so 33 + 33 + 33 =
            // 99 passes while 50 + 40 = 90 fails.
            int[] validRange = new int[]{99, 100, 101};
            if (!(Arrays.binarySearch(validRange, percentSum) >= 0)) {
                Log.d(TAG, "q_id: " + id + " overall percentage " + percentSum);
                result = false;
            }
        } else {
            Log.d(TAG, "empty data; CONTENT: " + toString());
        }

        return result;
    }
}
