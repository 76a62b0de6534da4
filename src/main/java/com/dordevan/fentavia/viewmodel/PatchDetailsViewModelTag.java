/*
 * Holds the same class name string as PatchDetailsViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class PatchDetailsViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.PatchDetailsViewModel";
}
