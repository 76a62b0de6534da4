/*
 * Holds the same QuestionViewModel qualified class name in static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class QuestionViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.QuestionViewModel";
}
