/*
 * Exposes the fully qualified WriteQuestionViewModel class name as static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class WriteQuestionViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.WriteQuestionViewModel";
}
