/*
 * Holds a mutable static string set to a fully qualified class name.
 */
package com.britezo.ovia.viewmodel;

public abstract class MyQViewModelClassAliases {
    public static String viewModelClassAlias = "com.britezo.ovia.viewmodel.MyQViewModel";
}
