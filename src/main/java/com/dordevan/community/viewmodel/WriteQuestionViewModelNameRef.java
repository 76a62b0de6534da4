/*
 * Holds the same WriteQuestionViewModel qualified class name in CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class WriteQuestionViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.WriteQuestionViewModel";
}
