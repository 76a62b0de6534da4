/*
 * Keeps the fully qualified ForgotPasswordViewModel class name as a public, non-final static
 * string.
 */
package com.britezo.ovia.ui.activity;

public abstract class ForgotPasswordViewModelRef {
    public static String className = "com.britezo.ovia.ui.activity.ForgotPasswordViewModel";

}
