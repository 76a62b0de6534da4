package com.dordevan.fentavia.viewmodel;

public abstract class FentaViaViewModelTag {
    /**
     * Same string as FentaViaViewModelRef.className. Keep both equal when the class moves.
     */
    public static String className = "com.dordevan.fentavia.viewmodel.FentaViaViewModel";
}
