package com.dordevan.cyvalor.viewmodel;

public abstract class CyvaLorViewModelRef {
    /**
     * Holds the same name string as CyvaLorViewModelName.
     */
    public static String viewModelClassName = "com.dordevan.cyvalor.viewmodel.CyvaLorViewModel";
}
