/*
 * Builds one shared ThemeColorScheme when the class initialises and hands it out through
 * getDefaultTheme. Only a handful of slots are filled, from ThemeColors and from CalendarPalette's
 * highlight color; every other color slot is passed as zero.
 */
package calendar.theme;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeColorScheme;

public abstract class ThemeHolder {
    private static final ThemeColorScheme defaultTheme;

    static {
        // These getters run only once, during static initialisation, so defaultTheme keeps the
        // values they returned at that moment.
        long color15 = ThemeColors.getColor15();
        long highlightColor = CalendarPalette.getHighlightColor();
        long color68 = ThemeColors.getColor68();
        long color72 = ThemeColors.getColor72();
        long color69 = ThemeColors.getColor69();
        long color67 = ThemeColors.getColor67();
        // getColor68 is read three times into separate locals, and each one feeds a different
        // constructor slot.
        long color68Second = ThemeColors.getColor68();
        long color68Third = ThemeColors.getColor68();
        // Defaults constructor: the two ints are the default-argument masks, zero colors are replaced by defaults
        defaultTheme = new ThemeColorScheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, color15, 0L, 0L, 0L, highlightColor, 0L, 0L,
                0L, 0L, 0L, 0L, 0L, color67, color68Second, color68Third, 0L, 0L, 0L,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, color68, color72, 0L, 0L, color69, 0L, null, null, -3672193,
                1895, null);
    }

    /**
     * Every call returns the same instance that the static block built.
     */
    public static final ThemeColorScheme getDefaultTheme() {
        return defaultTheme;
    }
}
