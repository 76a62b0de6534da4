/*
 * Response wrapper holding an int property and the split search results, read through getters.
 */
package com.britezo.ovia.model;

public class ResponseCommunitySearch {

  private int property;
  private FoundCommunityQuestions data;

  public FoundCommunityQuestions getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
