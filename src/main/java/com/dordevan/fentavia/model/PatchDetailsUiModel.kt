/*
 * Holds patch form state: the current patch status, a date whose label follows that status, a free
 * interval that starts at the 7-day maximum, and a brand text.
 */
package com.dordevan.fentavia.model

import com.dordevan.fentavia.model.enums.PatchNumber
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import resources.StringIds

class PatchDetailsUiModel() {
    //  patch free interval cannot go higher than 7days
    val patchFreeIntervalDuration: ViewItem<Int> = ViewItem(
        keyValue = MAX_PATCH_FREE_DAYS
    )

    val patchNumber: ViewItem<PatchNumber?> = ViewItem(
        keyValue = null,
        label = StringIds.current_status_label
    ).apply {
        predicate = { keyValue != null }
    }

    val patchDate: ViewItem<LocalDate?> = ViewItem(
        keyValue = null,
        label = StringIds.patch_date_label
    ).apply {
        // Besides checking for a date, this predicate relabels the field. Choosing PATCH_FREE
        // gives the removal-date label; any other value, including null, gives the patch-date
        // label.
        predicate = {
            label = if (patchNumber.keyValue == PatchNumber.PATCH_FREE) {
                StringIds.patch_removal_date_label
            } else {
                StringIds.patch_date_label
            }
            keyValue != null
        }
    }

    val brand: ViewItem<String> = ViewItem(
        keyValue = ""
    )

    companion object {
        const val MAX_PATCH_FREE_DAYS = 7
    }

}
