/*
 * Renders the postpartum header as a lazy list item, with the delivery date formatted as full
 * month name, two-digit day and four-digit year in the default locale.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import java.time.format.DateTimeFormatter

internal class BirthDateItem(private val fragment: BirthReportFragment) {
    @Composable
    fun LazyItemScope.renderBirthDate() {
        if (fragment.viewModel.hasDeliveryDate()) {
            // The non-null assertion depends on hasDeliveryDate having just reported a date; with
            // no delivery date, the item renders nothing.
            val delivery = fragment.viewModel.deliveryDate()!!
            val dateToShow =
                delivery.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"))

            fragment.PostpartumHeader(dateToShow)
        }
    }
}
