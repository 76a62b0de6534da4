/*
 * Builds one ThemeColorScheme when the class initializes, filling most color slots with 0L and a
 * few from ThemeColors. getDefaultTheme returns that same instance on every call.
 */
package themes;

import com.dordevan.branding.theme.ThemeColorScheme;
import com.dordevan.branding.theme.ThemeColors;

public abstract class ThemeDefaults {
    private static final ThemeColorScheme defaultTheme;

    static {
        defaultTheme = new ThemeColorScheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, ThemeColors.getColor15(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, ThemeColors.getColor80(), ThemeColors.getColor81(), ThemeColors.getColor81(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, null, null, -3670145, 2047, null);
    }

    public static final ThemeColorScheme getDefaultTheme() {
        return defaultTheme;
    }
}
