/*
 * Holds the same class name string as LogPageViewModelName, but in its own separate static field.
 */
package com.dordevan.dlp;

public abstract class LogPageViewModelNameAlt {
    public static String className = "com.dordevan.dlp.LogPageViewModel";
}
