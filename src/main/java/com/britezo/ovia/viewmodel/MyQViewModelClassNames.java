/*
 * Mutable static field initialised to a fully qualified class name string.
 */
package com.britezo.ovia.viewmodel;

public abstract class MyQViewModelClassNames {
    public static String viewModelClassName = "com.britezo.ovia.viewmodel.MyQViewModel";
}
