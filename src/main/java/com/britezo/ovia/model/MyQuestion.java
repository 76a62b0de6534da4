/*
 * Holds one question with its category and answer options, filled by Gson or the constructor.
 * checkValid decides whether the data is complete enough to use: it rejects zero ids, empty text
 * or no options. It also requires the option percentages to add up to 99, 100 or 101. isAnswered
 * reports whether any option is marked as the user's.
 */
package com.britezo.ovia.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class MyQuestion {

  @SerializedName("question_id")
  private int id;

  @SerializedName("question_text")
  private
  String text;

  @SerializedName("category_id")
  private int categoryId;

  @SerializedName("category_text")
  private String categoryName;

  @SerializedName("options")
  private
  List<MyqAnswer> answers;

  public MyQuestion(int id, String text, int categoryId, String categoryName,
      List<MyqAnswer> answers) {
    this.id = id;
    this.text = text;
    this.categoryId = categoryId;
    this.categoryName = categoryName;
    this.answers = answers;
  }

  public boolean checkValid() {
    // Zero ids count as missing, and answers must be non-null here because isEmpty is called on
    // it.
    if (id == 0 || categoryId == 0 || TextUtils.isEmpty(text) ||
        TextUtils.isEmpty(categoryName) || answers.isEmpty()) {

      Timber.d("empty data; CONTENT: %s", toString());
      return false;
    }

    int overall = 0;
    for (MyqAnswer answer : answers) {
      overall += answer.getPercentage();
      // Each answer's own check only logs, so an incomplete option never makes the question
      // invalid.
      answer.checkValid();
    }

    // The array is sorted, as binarySearch needs; e.g. 33+33+33 = 99 passes, while 50+45 = 95
    // fails.
    if (Arrays.binarySearch(new int[]{99, 100, 101}, overall) < 0) {
      Timber.d("q_id: %d overall percentage %d", id, overall);
      return false;
    }

    return true;
  }

  public List<MyqAnswer> getAnswers() {
    return answers;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public int getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  public boolean isAnswered() {
    boolean isAnswered = false;
    for (MyqAnswer answer : getAnswers()) {
      // The loop stops at the first option the user picked; with no options the result is false.
      if (isAnswered || answer.isUserAnswered()) {
        isAnswered = true;
      }
      if (isAnswered) {
        break;
      }
    }
    return isAnswered;
  }

  @Override
  public String toString() {
    // Called from the log in checkValid, so it also needs a non-null answers list.
    return "id " + id +
        "; text " + text +
        "; categoryId " + categoryId +
        ": categoryName " + categoryName +
        "; size " + answers.size();
  }
}
