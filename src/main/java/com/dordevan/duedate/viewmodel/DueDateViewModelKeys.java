/*
 * Holds the ViewModel's fully qualified class name as a public static string.
 */
package com.dordevan.duedate.viewmodel;

public abstract class DueDateViewModelKeys {

  public static String viewModelClassName = "com.dordevan.duedate.viewmodel.DueDateViewModel";
}
