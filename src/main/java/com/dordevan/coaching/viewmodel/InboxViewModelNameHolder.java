package com.dordevan.coaching.viewmodel;

/**
 * Class name of the view model, the key the application component files its provider under.
 */
public abstract class InboxViewModelNameHolder {
  public static String name = "com.dordevan.coaching.viewmodel.InboxViewModel";
}
