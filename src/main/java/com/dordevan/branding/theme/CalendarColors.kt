/*
 * Holds the eleven colors a calendar draws with, each defaulting to a theme color, so callers pass
 * only the roles they change. Because this is a plain class rather than a data class, equals,
 * hashCode and toString are written out by hand over the same eleven properties. A property added
 * to the constructor has to be added to all three, or equality and hashing will ignore it and the
 * printed form will leave it out.
 */
package com.dordevan.branding.theme

import androidx.compose.ui.graphics.Color

class CalendarColors(
    val containerColor: Color = ThemeColors.surface,
    val titleContentColor: Color = ThemeColors.onSurface,
    val navigationContentColor: Color = ThemeColors.onSurface,
    val weekdayContentColor: Color = ThemeColors.onSurface,
    val dayContentColor: Color = ThemeColors.onSurface,
    val disabledDayContentColor: Color = ThemeColors.disabledContent,
    val selectedDayContentColor: Color = ThemeColors.surface,
    val disabledSelectedDayContentColor: Color = ThemeColors.surface,
    val selectedDayContainerColor: Color = ThemeColors.selectedContainer,
    val todayDateBorderColor: Color = ThemeColors.todayBorder,
    val todayDateContentColor: Color = ThemeColors.onSurface,
) {
    /**
     * Null and other types are unequal; two instances are equal only when all eleven colors match
     * pairwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarColors) return false
        return (containerColor == other.containerColor) &&
            (titleContentColor == other.titleContentColor) &&
            (navigationContentColor == other.navigationContentColor) &&
            (weekdayContentColor == other.weekdayContentColor) &&
            (dayContentColor == other.dayContentColor) &&
            (disabledDayContentColor == other.disabledDayContentColor) &&
            (selectedDayContentColor == other.selectedDayContentColor) &&
            (disabledSelectedDayContentColor == other.disabledSelectedDayContentColor) &&
            (selectedDayContainerColor == other.selectedDayContainerColor) &&
            (todayDateBorderColor == other.todayDateBorderColor) &&
            (todayDateContentColor == other.todayDateContentColor)
    }

    /**
     * Folds the same eleven colors in declaration order with multiplier 31, so instances that are
     * equal under equals also hash alike; Int overflow simply wraps, which does no harm to a hash.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + (titleContentColor.hashCode())
        result = 31 * result + (navigationContentColor.hashCode())
        result = 31 * result + (weekdayContentColor.hashCode())
        result = 31 * result + (dayContentColor.hashCode())
        result = 31 * result + (disabledDayContentColor.hashCode())
        result = 31 * result + (selectedDayContentColor.hashCode())
        result = 31 * result + (disabledSelectedDayContentColor.hashCode())
        result = 31 * result + (selectedDayContainerColor.hashCode())
        result = 31 * result + (todayDateBorderColor.hashCode())
        result = 31 * result + (todayDateContentColor.hashCode())
        return result
    }

    /**
     * Lists every property by name in constructor order.
     */
    override fun toString(): String {
        return "CalendarColors(containerColor=$containerColor, titleContentColor=$titleContentColor, " +
            "navigationContentColor=$navigationContentColor, " +
            "weekdayContentColor=$weekdayContentColor, " +
            "dayContentColor=$dayContentColor, " +
            "disabledDayContentColor=$disabledDayContentColor, " +
            "selectedDayContentColor=$selectedDayContentColor, " +
            "disabledSelectedDayContentColor=$disabledSelectedDayContentColor, " +
            "selectedDayContainerColor=$selectedDayContainerColor, " +
            "todayDateBorderColor=$todayDateBorderColor, " +
            "todayDateContentColor=$todayDateContentColor)"
    }
}
