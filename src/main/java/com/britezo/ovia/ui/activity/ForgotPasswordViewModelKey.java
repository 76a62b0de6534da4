/*
 * Holds the fully qualified ForgotPasswordViewModel class name in a public, mutable static string.
 */
package com.britezo.ovia.ui.activity;

public abstract class ForgotPasswordViewModelKey {
    public static String className = "com.britezo.ovia.ui.activity.ForgotPasswordViewModel";

}
