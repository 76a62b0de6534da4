/*
 * Holds a fully qualified view model class name in a public static field that is not final.
 */
package com.dordevan.dlp;

public abstract class LogPageViewModelName {
    public static String className = "com.dordevan.dlp.LogPageViewModel";
}
