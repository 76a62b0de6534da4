/*
 * Response wrapper holding an int property and a list of community target criteria, both read
 * through two getters.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.model.CommunityTargetCriterion;

import java.util.List;

public class ResponseCommunityTargetCriteriaOptions {

  private int property;
  private List<CommunityTargetCriterion> data;

  public List<CommunityTargetCriterion> getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
