/*
 * Holds one shared composable lambda that fills its parent with an empty box outlined by a rounded
 * border, using the theme's border width, corner radius and today-date border color. Because it
 * lives in an object, every reference gets the same lambda instance.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens

/**
 * The receiver type matches the content slot of AnimatedVisibility, but the body never uses the
 * scope.
 */
internal object CalendarDaySingletons {
    // Full-size box outlined with the day border color
    val calendarDayLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    ThemeDimens.dayBorderWidth,
                    BrandedTheme.colors.calendarColors.todayDateBorderColor,
                    RoundedCornerShape(ThemeDimens.dayCornerRadius),
                ),
        )
    }
}
