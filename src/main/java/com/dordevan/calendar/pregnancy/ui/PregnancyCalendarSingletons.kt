/*
 * Keeps the two lambdas as vals of an object, so every caller and every recomposition gets the
 * same instances instead of newly created ones.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import calendar.notes.CalendarDayUiModel
import java.time.LocalDate

/**
 * Composable lambdas shared by the pregnancy calendar grid: one renders a day cell,
 * the other the full-width legend item.
 */
internal object PregnancyCalendarSingletons {

    /**
     * Maps the grid's cell arguments onto CalendarDay: a cell is selected only when its date
     * equals today, and isRestored is passed through as isInSelectedMonth.
     */
    val dayCellLambda: @Composable (
        date: LocalDate,
        today: LocalDate,
        isRestored: Boolean,
        data: CalendarDayUiModel,
        onClick: () -> Unit,
        onLongClick: () -> Unit
    ) -> Unit = { date, today, isRestored, data, onClick, onLongClick ->
        CalendarDay(
            date = date,
            selected = date == today,
            today = today,
            isInSelectedMonth = isRestored,
            model = data,
            onClick = onClick,
            onLongClick = onLongClick,
        )
    }

    /**
     * Adds vertical dp6 padding around the legend, on top of the padding Legend applies itself.
     */
    val fullWidthItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Legend(
            modifier = Modifier
                .padding(vertical = ThemeDimens.dp6)
        )
    }
}
