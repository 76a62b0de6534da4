package com.britezo.ovia.data.utils

import android.content.res.Resources
import app.weightchart.resources.PluralIds
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.temporal.ChronoUnit

/**
 * Ticker texts of the pregnancy timeline: the age of an entry, counted in weeks and days from the
 * start of the pregnancy, or from the baby's birth. The format takes a number and a label twice,
 * e.g. "%2d %s\n%3d %s".
 */
object TimelineDateFormatter {

    /**
     * Weeks and days from the start of the pregnancy to the entry; null without an entry date.
     */
    @JvmStatic
    fun formatPregnancyAge(
        pregnancyStart: LocalDateTime,
        entryDate: LocalDateTime?,
        format: String,
        resources: Resources
    ): String? {
        if (entryDate == null) return null
        val days = ChronoUnit.DAYS.between(pregnancyStart.toLocalDate(), entryDate.toLocalDate()).toInt()
        return formatWeeksAndDays(resources, days, format)
    }

    /**
     * Time from the birth to the entry: weeks and days when weeksAndDays is set, otherwise months
     * and days. Null when either date is missing.
     */
    @JvmStatic
    fun formatSinceBirth(
        resources: Resources,
        birthDate: LocalDate?,
        entryDate: LocalDate?,
        format: String,
        weeksAndDays: Boolean
    ): String? {
        if (birthDate == null || entryDate == null) return null
        if (weeksAndDays) {
            return formatWeeksAndDays(resources, ChronoUnit.DAYS.between(birthDate, entryDate).toInt(), format)
        }
        val period = Period.between(birthDate, entryDate)
        val months = period.toTotalMonths().toInt()
        return String.format(
            format,
            months, resources.getQuantityString(PluralIds.months, months),
            period.days, resources.getQuantityString(PluralIds.days, period.days)
        )
    }

    private fun formatWeeksAndDays(resources: Resources, totalDays: Int, format: String): String {
        val weeks = totalDays / 7
        val days = totalDays % 7
        return String.format(
            format,
            weeks, resources.getQuantityString(PluralIds.weeks, weeks),
            days, resources.getQuantityString(PluralIds.days, days)
        )
    }
}
