/*
 * Pairs an int property with a list of Community items, both set through the constructor and
 * returned unchanged by the getters.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.model.Community;

import java.util.List;

public class ResponseCommunity {

  private int property;
  private List<Community> data;

  public ResponseCommunity(int property, List<Community> data) {
    this.property = property;
    this.data = data;
  }

  public List<Community> getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
