/*
 * Holds a view-model class name in a public static string that is not final, so any code can
 * reassign it.
 */
package com.dordevan.cyvalor.viewmodel;

public abstract class CyvaLorViewModelName {
    public static String viewModelClassName = "com.dordevan.cyvalor.viewmodel.CyvaLorViewModel";
}
