/*
 * Holds pill pack form state, with the active and inactive counts seeded from PillMode. The active
 * field validates both counts together, and the inactive field's predicate depends on the active
 * field.
 */
package com.dordevan.fentavia.model

import com.dordevan.fentavia.ui.PillMode
import com.britezo.ovia.viewmodel.ViewItem
import resources.StringIds

class PillUiModel(val mode: PillMode) {
    val activePills: ViewItem<Int?> = ViewItem(
        keyValue = mode.activePills,
        label = StringIds.active_pills_label,
    ).apply {
        // Returns true when active > 0, inactive >= 0 and their sum is at least 21. For example,
        // 21+0 or 24+4 pass, while 20+0 fails and switches to the advance label. A null or
        // negative count restores the plain label.
        predicate = {
            if (keyValue != null && inactivePills.keyValue != null &&
                keyValue!! > 0 && inactivePills.keyValue!! >= 0
            ) {
                if (keyValue!! + inactivePills.keyValue!! < MINIMUM_PILLS) {
                    label = StringIds.active_pills_label_advance
                    false
                } else {
                    true
                }
            } else {
                label = StringIds.active_pills_label
                false
            }
        }
    }

    val inactivePills: ViewItem<Int?> = ViewItem(
        keyValue = mode.inactivePills,
    ).apply {
        predicate = { !activePills.isExpanded }
    }

    val whereInPack: ViewItem<Int?> = ViewItem(
        keyValue = null,
        label = StringIds.where_in_pack_label,
    ).apply {
        predicate = { keyValue != null }
    }

    val brand = ViewItem(
        keyValue = ""
    )

    companion object {
        private const val MINIMUM_PILLS = 21
    }
}
