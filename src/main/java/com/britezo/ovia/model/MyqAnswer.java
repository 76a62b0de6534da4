/*
 * Holds one answer option of a question, built by Gson, by the constructor or by fromJson from an
 * org.json object. The id is stored as a float, so getId returns its decimal text, such as "3.0"
 * for an input of "3". checkValid only logs when a field looks incomplete and changes nothing.
 */
package com.britezo.ovia.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyqAnswer {

  @SerializedName("answer_id")
  private float id;
  @SerializedName("option_text")
  private String label;
  @SerializedName("explanation")
  private String description;
  @SerializedName("stat")
  private int percentage;
  @SerializedName("user_answer")
  private boolean isUserAnswered;

  public MyqAnswer(String id, String label, String description,
      int percentage, boolean isUserAnswered) {
    // The id text must parse as a float; a non-numeric string throws NumberFormatException and
    // null throws NullPointerException.
    this.id = Float.parseFloat(id);
    this.label = label;
    this.description = description;
    this.percentage = percentage;
    this.isUserAnswered = isUserAnswered;
  }

  /**
   * Returns null instead of throwing when answer_id, option_text, explanation or stat is missing
   * or of the wrong type, and user_answer defaults to false. A non-numeric answer_id still throws
   * from the constructor.
   */
  public static MyqAnswer fromJson(JSONObject json) {
    try {
      String id = json.getString("answer_id");
      String label = json.getString("option_text");
      String desc = json.getString("explanation");
      int percentage = json.getInt("stat");
      boolean isUserAnswered = json.optBoolean("user_answer", false);

      return new MyqAnswer(id, label, desc, percentage, isUserAnswered);
    } catch (JSONException ok) {
      // consume exception
    }
    return null;
  }

  public void checkValid() {
    // The dot test checks the float's text form, e.g. "3.0" passes; only a stat of exactly -1 is
    // flagged.
    if (TextUtils.isEmpty(getId()) ||
        !getId().contains(".") ||
        TextUtils.isEmpty(label) ||
        percentage == -1 || // looks like zero is ok.
        TextUtils.isEmpty(description)) {

      Timber.d("Answer invalid: %s", toString());
    }
  }

  public String getDescription() {
    return description;
  }

  public String getId() {
    // Formatting with %s under Locale.US gives the same text as String.valueOf(id), e.g. 2.5f
    // becomes "2.5".
    return String.format(Locale.US, "%s", String.valueOf(id));
  }

  public String getLabel() {
    return label;
  }

  public int getPercentage() {
    return percentage;
  }

  public boolean isUserAnswered() {
    return isUserAnswered;
  }

  public void setUserAnswered(boolean userAnswered) {
    this.isUserAnswered = userAnswered;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("id: " + id + "; ");
    sb.append("label: " + label + "; ");
    sb.append("description: " + description + "; ");
    sb.append("percentage: " + percentage + ";");
    return sb.toString();
  }
}
