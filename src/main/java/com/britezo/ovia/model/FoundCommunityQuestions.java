/*
 * Gson model of search results, split into the lists read from the "answered" and "unanswered"
 * keys; a list is null when its key is absent.
 */
package com.britezo.ovia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoundCommunityQuestions {

  @SerializedName("answered")
  private List<SearchedQuestion> mInboxQuestions;
  @SerializedName("unanswered")
  private List<SearchedQuestion> mOtherQuestions;

  public List<SearchedQuestion> getInboxQuestions() {
    return mInboxQuestions;
  }

  public List<SearchedQuestion> getOtherQuestions() {
    return mOtherQuestions;
  }

}
