/*
 * Holds the ViewModel's fully qualified class name as a public static string.
 */
package com.dordevan.goals.ui;

public abstract class GoalsViewModelKeys {

  public static String viewModelClassName = "com.dordevan.goals.ui.GoalsViewModel";
}
