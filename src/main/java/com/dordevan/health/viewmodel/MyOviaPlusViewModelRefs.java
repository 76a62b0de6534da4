/*
 * Holds a view model class name in a public, non-final static field that any code can reassign.
 */
package com.dordevan.health.viewmodel;

public abstract class MyOviaPlusViewModelRefs {
    public static String className = "com.dordevan.health.viewmodel.MyOviaPlusViewModel";
}
