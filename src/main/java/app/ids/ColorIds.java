/*
 * Holds two color resource ids, assigned once when the class initializes.
 */
package app.ids;

public abstract class ColorIds {
    public static final int primaryColor;
    public static final int accentColor;

    static {
        primaryColor = 2131099726;
        accentColor = 2131100520;
    }
}
