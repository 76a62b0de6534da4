/*
 * Keeps composable lambdas in an object, so each lambda is created once and the same instance is
 * reused wherever the calendar is built.
 */
package com.dordevan.logperiod.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.kizitonwose.calendar.core.CalendarMonth
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp44
import com.dordevan.branding.theme.dp9
import resources.BrandingDrawables

// Composable lambdas shared by the log period calendar.
internal object LogPeriodCalendarSingletons {
    /**
     * Draws the branding calendar icon tinted with color14; a null contentDescription marks it as
     * decorative, so accessibility services skip it.
     */
    val iconLambda = @Composable {
        Icon(
            painter = painterResource(id = BrandingDrawables.calendarIcon),
            contentDescription = null,
            tint = ThemeColors.color14
        )
    }

    /**
     * Modifier order matters: the outer dp9 padding leaves a gap outside the rounded background,
     * and the dp12 padding insets the content inside it. The CalendarMonth argument is ignored, so
     * every month gets the same container.
     */
    val monthContainerLambda: @Composable LazyItemScope.(CalendarMonth, @Composable () -> Unit) -> Unit =
        { _, container ->
            Box(
                modifier = Modifier
                    .padding(dp9)
                    .background(
                        color = color75,
                        shape = RoundedCornerShape(dp44)
                    )
                    .padding(dp12)
            ) {
                // Renders the month content that the calendar passes in.
                container()
            }
        }
}
