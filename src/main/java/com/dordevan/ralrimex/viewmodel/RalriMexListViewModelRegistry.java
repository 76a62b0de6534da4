package com.dordevan.ralrimex.viewmodel;

public abstract class RalriMexListViewModelRegistry {
    /**
     * Same string as RalriMexListViewModelLookup.CLASS_NAME; change both together.
     */
    public static String CLASS_NAME = "com.dordevan.ralrimex.viewmodel.RalriMexListViewModel";
}
