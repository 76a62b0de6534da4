package com.britezo.fertility.ui.fragments.pelvotia;

public abstract class PelvoTiaNameAlias {
    /**
     * Holds the same string as PelvoTiaNameHolder.CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME.
     */
    public static String CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME = "com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel";
}
