/*
 * Groups the questions of one category. Each call to getMyQuestions sorts the backing list in
 * place with DataRepository.QuestionComparator. The int overload returns a sorted copy with one
 * question moved to the front.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.application.DataRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyqCategory {

  private int mId;
  private String mName;

  private List<MyQuestion> mItems;

  public MyqCategory(int id, String name) {
    this(id, name, new ArrayList<>());
  }

  public MyqCategory(int id, String name, List<MyQuestion> myQuestions) {
    mId = id;
    mName = name;
    mItems = myQuestions;
  }

  public void addQuestion(MyQuestion item) {
    mItems.add(item);
  }

  public int getId() {
    return mId;
  }

  /**
   * Return list of questions, sorted in place
   */
  public List<MyQuestion> getMyQuestions() {
    Collections.sort(mItems, new DataRepository.QuestionComparator());
    return mItems;
  }

  public String getName() {
    return mName;
  }

  public List<MyQuestion> getMyQuestions(int except) {
    List<MyQuestion> questions = new ArrayList<>(getMyQuestions());
    // except is a position in the sorted order, not a question id; 0 leaves the order as is, and a
    // position past the end throws IndexOutOfBoundsException.
    if(except > 0) {
      questions.add(0, questions.remove(except));
    }
    return questions;
  }
}
