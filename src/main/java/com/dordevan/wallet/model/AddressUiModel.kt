/*
 * Holds the five address form fields and attaches validators to street, city, state and postal
 * code; hasErrors reports whether any listed field has its error flag set. The state validator
 * reads stateOptions when it runs, so while stateOptions is null every state value fails, and with
 * options set only a value equal to one option's value passes.
 */
package com.dordevan.wallet.model

import com.dordevan.wallet.R
import com.britezo.ovia.viewmodel.FormField
import collections.ItemList
import app.validation.PostalCodeValidator

class AddressUiModel {
    /**
     * Valid only for 1 to 100 characters, so an empty value or a 101-character one fails.
     */
    val streetAddress: FormField<String> = FormField("", labelId = R.string.wallet_default_staddress_lbl, instructionTextId = R.string.wallet_default_staddress_instructions).apply {
            val validator = { field : FormField<String> -> field.getValue().length > 0 && field.getValue().length <= 100}
            setValidator(validator)
        }

    /**
     * Gets no label and no validator here, unlike the other fields.
     */
    val apartment: FormField<String> = FormField("")

    val city: FormField<String> = FormField("", labelId = R.string.wallet_default_city_lbl, instructionTextId = R.string.wallet_default_city_instructions).apply {
            val validator = { field : FormField<String> -> field.getValue().length > 0 && field.getValue().length <= 100}
            setValidator(validator)
        }

    val state: FormField<String> = FormField("", labelId = R.string.wallet_default_state_lbl, instructionTextId = R.string.wallet_default_select_instructions).apply {
            val validator = { field : FormField<String> ->
                (field.getValue().length > 0 && null != stateOptions && stateOptions!!.any { s -> field.getValue() == s.value })
            }
            setValidator(validator)
        }

    val postalCode: FormField<String> = FormField("", labelId = R.string.wallet_default_zip_lbl, instructionTextId = R.string.wallet_default_zip_instructions).apply {
            val validator = { field : FormField<String> -> PostalCodeValidator("").validate(field.getValue()) }
            setValidator(validator)
        }

    /**
     * A new list is built on each access; hasErrors only checks fields named here.
     */
    val fields: List<FormField<String>> get() = listOf(streetAddress, apartment, city, state, postalCode)

    var stateOptions: ItemList? = null

    fun hasErrors() : Boolean {
        return fields.any { f -> f.hasError }
    }
}
