/*
 * Holds implant form state: a date field whose predicate returns true only once a date is set, and
 * a brand text that starts empty.
 */
package com.dordevan.fentavia.model

import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import resources.StringIds

class ImplantDetailsUiModel {
    val date: ViewItem<LocalDate?> = ViewItem(
        keyValue = null,
        label = StringIds.implant_date_label
    ).apply {
        predicate = { keyValue != null }
    }
    val brand: ViewItem<String> =
        ViewItem(
            keyValue = ""
        )
}
