/*
 * Gson model of one search hit with its question text, nickname, bold word list and flags. Both
 * getTextWithBoldWords overloads build a Spannable through IconUtils and cache it in the same
 * field. Whichever overload runs first therefore fixes the text returned by later calls to either
 * one.
 */
package com.britezo.ovia.model;

import android.content.Context;
import android.text.Spannable;

import com.google.gson.annotations.SerializedName;
import com.britezo.fonts.BoldWord;
import com.britezo.ovia.data.model.CommunityNickname;

import utils.IconUtils;

import java.util.List;

public class SearchedQuestion {

  @SerializedName("question_id")
  private int mQuestionId;
  @SerializedName("question_text")
  private String mQuestionText;
  @SerializedName("title")
  private String mTitle;
  @SerializedName("nickname")
  private CommunityNickname mNickname;
  @SerializedName("bold_text")
  private List<BoldWord> mBoldWords;
  @SerializedName("timestamp")
  private String mTimestamp;
  @SerializedName("answered")
  private boolean isAnswered;
  @SerializedName("opened")
  private boolean isOpened;

  /**
   * Has no serialized name and starts null; it is the cache shared by both getTextWithBoldWords
   * overloads.
   */
  private Spannable mQuestionTextBoldWords;

  public List<BoldWord> getBoldWords() {
    return mBoldWords;
  }

  public CommunityNickname getNickname() {
    return mNickname;
  }

  public int getQuestionId() {
    return mQuestionId;
  }

  public String getQuestionText() {
    return mQuestionText;
  }

  public String getTitle() {
    return mTitle;
  }

  public boolean isAnswered() {
    return isAnswered;
  }

  public boolean isOpened() {
    return isOpened;
  }

  public Spannable getTextWithBoldWords(Context context, String boldWord) {

    // context and boldWord are used only on the first call; later calls return the cached text
    // even for another word, e.g. searching "sleep" then "baby" still returns the "sleep" styling.
    if (mQuestionTextBoldWords == null) {
      mQuestionTextBoldWords = IconUtils.createTextWithBoldWord(context,
          getQuestionText(),
          boldWord);
    }

    return mQuestionTextBoldWords;
  }

  public Spannable getTextWithBoldWords(Context context) {

    // Uses the bold word list from the response instead of a single word, but fills the same cache
    // as the other overload.
    if (mQuestionTextBoldWords == null) {
      mQuestionTextBoldWords = IconUtils.createTextWithBoldWords(context,
          getQuestionText(),
          getBoldWords());
    }

    return mQuestionTextBoldWords;
  }
}
