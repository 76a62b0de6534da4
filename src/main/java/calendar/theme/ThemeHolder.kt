package calendar.theme

import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeColorScheme
import com.dordevan.branding.theme.ThemeColors

/**
 * The brand colours of the pregnancy mode: the teal accents over the plain brand colours, and the
 * calendar highlight. Built once; getDefaultTheme always returns that one instance.
 */
object ThemeHolder {
    private val defaultTheme = ThemeColorScheme(
        primary = ThemeColors.color15,
        primaryContainer = ThemeColors.color67,
        secondary = ThemeColors.color68,
        accent = ThemeColors.color68,
        secondaryVariant = ThemeColors.color72,
        tertiary = ThemeColors.color69,
        // CalendarPalette gives the packed Compose colour value.
        highlight = Color(CalendarPalette.getHighlightColor().toULong()),
    )

    @JvmStatic
    fun getDefaultTheme(): ThemeColorScheme = defaultTheme
}
