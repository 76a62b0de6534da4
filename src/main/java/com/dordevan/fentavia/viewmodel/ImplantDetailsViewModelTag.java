/*
 * Holds the same class name string as ImplantDetailsViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ImplantDetailsViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel";
}
