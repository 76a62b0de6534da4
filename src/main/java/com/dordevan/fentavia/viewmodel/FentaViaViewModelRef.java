package com.dordevan.fentavia.viewmodel;

public abstract class FentaViaViewModelRef {
    /**
     * Same string as FentaViaViewModelTag.className. Change them together.
     */
    public static String className = "com.dordevan.fentavia.viewmodel.FentaViaViewModel";
}
