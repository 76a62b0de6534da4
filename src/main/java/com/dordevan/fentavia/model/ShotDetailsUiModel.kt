/*
 * Holds shot form state: a shot date whose predicate returns true once it is non-null, and a brand
 * text that starts empty.
 */
package com.dordevan.fentavia.model

import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import resources.StringIds

class ShotDetailsUiModel() {
    val date: ViewItem<LocalDate?> = ViewItem(
        keyValue = null,
        label = StringIds.shot_date_label
    ).apply {
        predicate = { keyValue != null }
    }
    val brand: ViewItem<String> =
        ViewItem(
            keyValue = ""
        )
}
