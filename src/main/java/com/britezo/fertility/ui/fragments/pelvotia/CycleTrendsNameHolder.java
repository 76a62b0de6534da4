package com.britezo.fertility.ui.fragments.pelvotia;

public abstract class CycleTrendsNameHolder {
    /**
     * A plain string, so renaming or moving PelvoTiaViewModel does not update it.
     */
    public static String CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME = "com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel";
}
