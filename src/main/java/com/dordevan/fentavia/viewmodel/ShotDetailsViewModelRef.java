/*
 * Holds the fully qualified ShotDetailsViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ShotDetailsViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.ShotDetailsViewModel";
}
