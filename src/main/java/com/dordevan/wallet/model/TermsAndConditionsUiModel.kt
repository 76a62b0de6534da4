/*
 * Models three consent checkboxes that share one disclosure label; each starts unchecked and
 * passes validation only when checked. hasErrors is true while any of them reports an error.
 */
package com.dordevan.wallet.model

import com.dordevan.wallet.R
import com.britezo.ovia.viewmodel.FormField

class TermsAndConditionsUiModel {

    val oviaTerms: FormField<Boolean> = FormField(false, labelId = R.string.wallet_default_disclosure_lbl).apply {
        val validator = { field : FormField<Boolean> -> field.getValue() }
        setValidator(validator)
    }

    val healthDataTerms: FormField<Boolean> = FormField(false, labelId = R.string.wallet_default_disclosure_lbl).apply {
        val validator = { field : FormField<Boolean> -> field.getValue() }
        setValidator(validator)
    }

    val eligibilityTerms: FormField<Boolean> = FormField(false, labelId = R.string.wallet_default_disclosure_lbl).apply {
        val validator = { field : FormField<Boolean> -> field.getValue() }
        setValidator(validator)
    }

    /**
     * A new list is built on each access; hasErrors scans only this list, so any added consent
     * field must also be listed here.
     */
    val fields: List<FormField<Boolean>> get() = listOf(oviaTerms, healthDataTerms, eligibilityTerms)

    fun hasErrors() : Boolean {
        return fields.any { f -> f.hasError }
    }
}
