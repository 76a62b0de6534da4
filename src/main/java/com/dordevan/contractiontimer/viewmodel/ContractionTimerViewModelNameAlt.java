/*
 * Holds the same class name string as ContractionTimerViewModelName, but in its own separate
 * static field.
 */
package com.dordevan.contractiontimer.viewmodel;

public abstract class ContractionTimerViewModelNameAlt {
  public static String className = "com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel";
}
