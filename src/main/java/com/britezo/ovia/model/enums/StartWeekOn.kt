/*
 * Offers the days a week may start on as config entries, storing the java.time day number and
 * building labels from the default locale.
 */
package com.britezo.ovia.model.enums

import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import text.capitalizeFirst

enum class StartWeekOn(val day: DayOfWeek) : ConfigEnum {
    SATURDAY(DayOfWeek.SATURDAY),
    SUNDAY(DayOfWeek.SUNDAY),
    MONDAY(DayOfWeek.MONDAY);

    override val value: Int
        get() = day.value

    /**
     * No string resource backs these entries, so labels come from getLabel and
     * getContentDescription.
     */
    override val stringResId: Int
        get() = -1

    override fun getContentDescription(context: Context) =
        day.getDisplayName(TextStyle.FULL, Locale.getDefault()).capitalizeFirst()

    override fun getLabel(context: Context) =
        day.getDisplayName(TextStyle.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())

    companion object {
        // Matches ISO day numbers, Monday 1 to Sunday 7; anything else gives SUNDAY.
        fun fromInt(intValue: Int): StartWeekOn =
            entries.firstOrNull { it.day.value == intValue } ?: SUNDAY
    }
}
