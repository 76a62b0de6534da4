/*
 * Converts a picked date, given as a Long, to a LocalDate, flags the fragment's delivery time as
 * selected and writes the date into its delivery date input.
 */
package com.britezo.fertility.ui.fragments

import util.DateFormatter
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

private class DateSelectedListener(
    private val fragment: OnboardingFragment,
) : (Long) -> Unit {
    override fun invoke(y: Long) {
        val deliveryDate = DateFormatter.toLocalDate(y)
        fragment.isDeliveryTimeSelected = true
        with(fragment.binding.deliveryDateInput) {
            // The tag keeps the machine-readable date, the text the localized one.
            this.tag = deliveryDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            // Localized LONG text varies by locale, so read the date from the tag instead.
            setText(
                deliveryDate.format(
                    DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
                )
            )
        }
    }
}
