/*
 * Computes how long ago the delivery was, measured once against the date at construction and
 * expressed as two units. Under 28 weeks it gives weeks and days, under 12 months it gives months
 * and weeks, and otherwise years and months. Each init branch assigns all four public vals exactly
 * once. The weeks and months fields are reused to hold the remainders. userName, babyNameHolder
 * and label are only stored.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import com.britezo.fertility.R

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Time elapsed since a delivery, split into a primary and a secondary amount together with the
 * plural resources for their units.
 */
public class PostpartumTimeSpan(
  public val userName: String,
  public val babyNameHolder: String?,
  public val label: String?,
  private val deliveryDate: LocalDate,
) {
  /**
   * Captured once, so the amounts do not change as the object ages. A delivery date in the future
   * yields negative counts.
   */
  private val today = LocalDate.now()

  public val primaryAmount: Int
  public val secondaryAmount: Int

  public val primaryUnitRes: Int
  public val secondaryUnitRes: Int

  /**
   * Initializers run in declaration order before init, so they can use today declared above.
   */
  private var weeks: Int =
    ChronoUnit.WEEKS.between(deliveryDate, today).toInt()
  private var months: Int =
    ChronoUnit.MONTHS.between(deliveryDate, today).toInt()

  init {
    if (weeks < 28) {
      // Example: a delivery 10 days ago gives weeks = 1, and delivery plus 1 week is 3 days before
      // today, so the result is 1 week and 3 days.
      val deliveryplusWeeks = deliveryDate.plusWeeks(weeks.toLong())
      val days =
        ChronoUnit.DAYS
          .between(deliveryplusWeeks, today)
          .toInt()

      primaryAmount = weeks
      secondaryAmount = days

      primaryUnitRes = R.plurals.weeks
      secondaryUnitRes = R.plurals.days
    } else {
      // Reached only when the span is 28 weeks or more.
      if (months < 12) {
        // Example: 7 months and 16 days ago gives months = 7 and a remainder of 2 weeks, so it
        // shows 7 months and 2 weeks. The leftover 2 days are dropped.
        weeks =
          ChronoUnit.WEEKS
            .between(
              deliveryDate.plusMonths(months.toLong()),
              today,
            ).toInt()

        primaryAmount = months
        secondaryAmount = weeks

        primaryUnitRes = R.plurals.months
        secondaryUnitRes = R.plurals.weeks
      } else {
        // Example: 14 months ago gives 1 year, and the remaining months give 2.
        val years =
          ChronoUnit.YEARS
            .between(deliveryDate, today)
            .toInt()

        months =
          ChronoUnit.MONTHS
            .between(
              deliveryDate.plusYears(years.toLong()),
              today,
            ).toInt()

        primaryAmount = years
        secondaryAmount = months

        primaryUnitRes = R.plurals.years
        secondaryUnitRes = R.plurals.months
      }
    }
  }
}
