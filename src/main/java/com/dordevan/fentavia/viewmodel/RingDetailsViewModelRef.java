/*
 * Holds the fully qualified RingDetailsViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class RingDetailsViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.RingDetailsViewModel";
}
