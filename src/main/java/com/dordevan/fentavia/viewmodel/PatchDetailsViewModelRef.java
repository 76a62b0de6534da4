/*
 * Holds the fully qualified PatchDetailsViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class PatchDetailsViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.PatchDetailsViewModel";
}
