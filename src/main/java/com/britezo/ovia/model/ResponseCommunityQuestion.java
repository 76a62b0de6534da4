/*
 * Response wrapper holding an int property and one CommunityQuestion, both exposed read-only
 * through getters.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.model.CommunityQuestion;

public class ResponseCommunityQuestion {

  private int property;
  private CommunityQuestion data;

  public CommunityQuestion getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
