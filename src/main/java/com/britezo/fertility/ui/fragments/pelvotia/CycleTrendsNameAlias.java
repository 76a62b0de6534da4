/*
 * Holds PelvoTiaViewModel's fully qualified class name in a public static field that is not final.
 */
package com.britezo.fertility.ui.fragments.pelvotia;

public abstract class CycleTrendsNameAlias {
    /**
     * Holds the same string as CycleTrendsNameHolder.CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME.
     */
    public static String CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME = "com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel";
}
