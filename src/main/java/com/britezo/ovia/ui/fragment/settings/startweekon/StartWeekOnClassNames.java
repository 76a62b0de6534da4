/*
 * Holds a mutable static string naming the StartWeekOnViewModel class by its fully qualified name.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon;

public abstract class StartWeekOnClassNames {

    public static String fragmentClassName =
            "com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModel";
}
