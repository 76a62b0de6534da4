/*
 * Holds the fully qualified ImplantDetailsViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ImplantDetailsViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel";
}
