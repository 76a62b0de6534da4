/*
 * Holds the same class name string as IudDetailsViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class IudDetailsViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.IudDetailsViewModel";
}
