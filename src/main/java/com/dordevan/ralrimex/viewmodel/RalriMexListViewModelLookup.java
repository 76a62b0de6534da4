package com.dordevan.ralrimex.viewmodel;

public abstract class RalriMexListViewModelLookup {
    /**
     * Same string as RalriMexListViewModelRegistry.CLASS_NAME; change both together.
     */
    public static String CLASS_NAME = "com.dordevan.ralrimex.viewmodel.RalriMexListViewModel";
}
