/*
 * Holds a units view model's fully qualified class name as a plain, reassignable string.
 */
package units;

public abstract class UnitsViewModelName {
    public static String className = "com.britezo.ovia.ui.fragment.settings.units.UnitsViewModel";
}
