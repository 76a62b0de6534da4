/*
 * Holds a fully qualified view model class name in a public static field that is not final, so
 * other code can reassign it.
 */
package com.dordevan.contractiontimer.viewmodel;

public abstract class ContractionTimerViewModelName {
  public static String className = "com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel";
}
