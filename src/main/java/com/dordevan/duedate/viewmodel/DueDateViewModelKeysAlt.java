/*
 * Holds the same fully qualified ViewModel class name as a public static string.
 */
package com.dordevan.duedate.viewmodel;

public abstract class DueDateViewModelKeysAlt {

  public static String viewModelClassName = "com.dordevan.duedate.viewmodel.DueDateViewModel";
}
