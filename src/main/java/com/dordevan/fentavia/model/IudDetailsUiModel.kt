/*
 * Holds IUD form state for a given brand. The inserted date and years effective are required, with
 * predicates that reject null. Two Compose state values carry the error flag and the summary error
 * ids.
 */
package com.dordevan.fentavia.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import com.dordevan.fentavia.model.enums.IUDBrand
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import resources.StringIds

class IudDetailsUiModel(val brand: IUDBrand) {
    val dateInserted: ViewItem<LocalDate?> = ViewItem(
        keyValue = null,
        label = StringIds.iud_date_inserted_label,
        validationError = StringIds.iud_date_inserted_error

    ).apply {
        predicate = { keyValue != null }
    }

    val yearsEffective = ViewItem(
        keyValue = brand.yearsEffective,
        label = StringIds.years_effective_label,
        validationError = StringIds.years_effective_error
    ).apply {
        predicate = { keyValue != null }
    }

    val customBrand = ViewItem(
        keyValue = ""
    )

    /**
     * This is true when the brand has no preset yearsEffective. In that case yearsEffective starts
     * null and its predicate fails until a value is entered.
     */
    val showCustomBrandField = brand.yearsEffective == null
    var hasErrors by mutableStateOf(false)
    var summaryErrors: PersistentList<Int> by mutableStateOf(persistentListOf())
}
