package com.dordevan.ralrimex.viewmodel;

public abstract class RalriMexStackViewModelRegistry {
    /**
     * Same string as RalriMexStackViewModelLookup.CLASS_NAME; change both together.
     */
    public static String CLASS_NAME = "com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel";
}
