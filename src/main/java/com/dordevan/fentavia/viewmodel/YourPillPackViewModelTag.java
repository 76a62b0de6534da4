/*
 * Holds the same class name string as YourPillPackViewModelRef does.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class YourPillPackViewModelTag {
    public static String className = "com.dordevan.fentavia.viewmodel.YourPillPackViewModel";
}
