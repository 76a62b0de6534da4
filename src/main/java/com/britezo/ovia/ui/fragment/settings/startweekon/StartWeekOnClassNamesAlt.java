/*
 * Holds a mutable static string with a second fully qualified class name in this package.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon;

public abstract class StartWeekOnClassNamesAlt {

    public static String fragmentClassName =
            "com.britezo.ovia.ui.fragment.settings.startweekon.q";
}
