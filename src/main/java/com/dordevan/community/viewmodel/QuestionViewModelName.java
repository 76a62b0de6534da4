/*
 * Exposes the fully qualified QuestionViewModel class name as the static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class QuestionViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.QuestionViewModel";
}
