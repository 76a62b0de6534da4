package com.dordevan.ralrimex.viewmodel;

public abstract class RalriMexStackViewModelLookup {
    /**
     * Same string as RalriMexStackViewModelRegistry.CLASS_NAME; change both together.
     */
    public static String CLASS_NAME = "com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel";
}
