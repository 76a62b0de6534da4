/*
 * Wraps composable content in the branded theme, using colors read from the application instance
 * each time it composes.
 */
package app.theme

import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.BrandedTheme
import com.britezo.ovia.application.OviaApplication

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    val themeColors = OviaApplication.getInstance().getThemeColors()
    BrandedTheme(
        themeColors,
        content = content
    )
}
