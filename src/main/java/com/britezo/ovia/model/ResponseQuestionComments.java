/*
 * Response wrapper holding an int property and the list of comments on a question, both read
 * through getters.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.model.QuestionComment;

import java.util.List;

public class ResponseQuestionComments {

  private int property;
  private List<QuestionComment> data;

  public List<QuestionComment> getData() {
    return data;
  }

  public int getProperty() {
    return property;
  }
}
