/*
 * Holds the same class name string as ShotDetailsViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ShotDetailsViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.ShotDetailsViewModel";
}
