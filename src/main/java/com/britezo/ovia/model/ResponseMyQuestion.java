/*
 * Response wrapper holding an int property and a list of questions, read through getters.
 */
package com.britezo.ovia.model;

import java.util.List;

public class ResponseMyQuestion {

  private int property;
  private List<MyQuestion> data;

  public List<MyQuestion> getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
