/*
 * Holds the fully qualified KickCounterViewModel class name in a static field.
 */
package com.dordevan.kickcounter.viewmodel;

public abstract class KickCounterViewModelKey {
    public static String className = "com.dordevan.kickcounter.viewmodel.KickCounterViewModel";
}
