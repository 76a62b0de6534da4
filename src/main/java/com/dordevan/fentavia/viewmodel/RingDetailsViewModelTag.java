/*
 * Holds the same class name string as RingDetailsViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class RingDetailsViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.RingDetailsViewModel";
}
