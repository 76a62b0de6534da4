/*
 * Holds the fully qualified YourPillPackViewModel class name in a mutable static.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class YourPillPackViewModelRef {
    public static String className = "com.dordevan.fentavia.viewmodel.YourPillPackViewModel";
}
