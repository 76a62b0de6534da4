/*
 * Holds the same fully qualified ViewModel class name as a public static string.
 */
package com.dordevan.goals.ui;

public abstract class GoalsViewModelKeysAlt {

  public static String viewModelClassName = "com.dordevan.goals.ui.GoalsViewModel";
}
