/*
 * Holds the same view model class name as the non-Alt reference, also non-final.
 */
package com.dordevan.welcome.ui;

public abstract class PregnancyNewUserInterstitialViewModelRefAlt {
    public static String className = "com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModel";
}
