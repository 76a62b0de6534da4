/*
 * Holds ring form state: whether the ring is in, a date whose label follows that answer, a free
 * interval that starts at the 7-day maximum, and a brand text.
 */
package com.dordevan.fentavia.model

import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import resources.StringIds

class RingDetailsUiModel {
    //  ring free interval cannot go higher than 7days
    val ringFreeIntervalDuration: ViewItem<Int> = ViewItem(
        keyValue = MAX_RING_FREE_DAYS
    )

    val ringInserted: ViewItem<Boolean?> = ViewItem(
        keyValue = null,
        label = StringIds.current_status_label
    ).apply {
        predicate = { keyValue != null }
    }

    val ringDate: ViewItem<LocalDate?> = ViewItem(
        keyValue = null,
        label = StringIds.ring_date_label
    ).apply {
        // Only true keeps the insertion-date label; false and null both select the removal-date
        // label.
        predicate = {
            label = if (ringInserted.keyValue == true) {
                StringIds.ring_date_label
            } else {
                StringIds.ring_removal_date_label
            }
            keyValue != null
        }
    }

    val brand: ViewItem<String> = ViewItem(
        keyValue = ""
    )

    companion object {
        const val MAX_RING_FREE_DAYS = 7
    }
}
