/*
 * Holds the fully qualified IudDetailsViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class IudDetailsViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.IudDetailsViewModel";
}
