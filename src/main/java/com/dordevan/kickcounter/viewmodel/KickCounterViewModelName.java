/*
 * Holds the same KickCounterViewModel class name as KickCounterViewModelKey, in its own field.
 */
package com.dordevan.kickcounter.viewmodel;

public abstract class KickCounterViewModelName {
    public static String className = "com.dordevan.kickcounter.viewmodel.KickCounterViewModel";
}
