/*
 * Holds a view model's fully qualified class name in a public, non-final static string.
 */
package com.dordevan.welcome.ui;

public abstract class PregnancyNewUserInterstitialViewModelRef {
    public static String className = "com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModel";
}
