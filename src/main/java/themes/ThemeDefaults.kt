package themes

import com.dordevan.branding.theme.ThemeColorScheme
import com.dordevan.branding.theme.ThemeColors

/**
 * The brand colours of the fertility mode: the yellow accents over the plain brand colours. Built
 * once; getDefaultTheme always returns that one instance.
 */
object ThemeDefaults {
    private val defaultTheme = ThemeColorScheme(
        primary = ThemeColors.color15,
        primaryContainer = ThemeColors.color80,
        secondary = ThemeColors.color81,
        accent = ThemeColors.color81,
    )

    @JvmStatic
    fun getDefaultTheme(): ThemeColorScheme = defaultTheme
}
