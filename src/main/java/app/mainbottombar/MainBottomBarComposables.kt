/*
 * Holds a shared composable lambda that draws a circular indicator dot in the theme's indicator
 * colour and size. The lambda is typed as an extension on AnimatedVisibilityScope, so it can be
 * passed directly as the content of an AnimatedVisibility.
 */
package app.mainbottombar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

object MainBottomBarComposables {
    val bottomBarItemContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .background(
                    color = ThemeColors.indicator,
                    shape = CircleShape,
                )
                .size(ThemeDimens.indicatorSize)
        )
    }
}
