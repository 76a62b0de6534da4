/*
 * Holds the editable personal-info fields for a settings screen. Each field is a ViewItem seeded
 * with a stored value and given a predicate that trims and checks its own input. The predicates
 * close over their own ViewItem, so every check reads and rewrites that item's keyValue. The
 * birth-date and zip-code checks also overwrite positionValue with validator output. isValid and
 * isSaving are backed by Compose state, so UI that reads them recomposes when they change, and
 * countryCode is fixed at construction for the zip-code check.
 */
package com.dordevan.profile.personalinfo

import androidx.compose.runtime.mutableStateOf
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem
import app.resources.StringRes2
import app.validation.AllowedCharsValidator
import app.validation.AlphanumericValidator
import app.validation.DateOfBirthValidator
import app.validation.PostalCodeValidator
import app.validation.UrlValidator

class PersonalInfoUiModel(
    firstName: String,
    lastName: String,
    email: String,
    dateOfBirth: String,
    userCountryCode: String,
    postalCode: String
) : SettingsInputModel() {

    val countryCode: String = userCountryCode

    private val isValidState = mutableStateOf(false)
    /**
     * Reading this inside a composable subscribes to isValidState; the setter forwards to the same
     * state object, so there is only one source of truth.
     */
    var isValid: Boolean
        get() = isValidState.value
        set(value) {
            isValidState.value = value
        }

    private val isSavingState = mutableStateOf(false)
    var isSaving: Boolean
        get() = isSavingState.value
        set(value) {
            isSavingState.value = value
        }

    val firstNameField = ViewItem(
        firstName,
        keyName = StringRes2.firstNameTitle,
        positionValue = StringRes2.firstNameHint,
        extra = 69,
    ).also {
        // Inside the lambda, it is the also receiver, so the check always runs against this field
        // itself, whatever item the caller passes in.
        it.predicate = { item -> validateFirstName(it, item) }
    }

    val lastNameField = ViewItem(
        lastName,
        keyName = StringRes2.lastNameTitle,
        positionValue = StringRes2.lastNameHint,
        extra = 70,
    ).also {
        it.predicate = { item -> validateLastName(it, item) }
    }

    val emailField = ViewItem(
        email,
        keyName = StringRes2.emailTitle,
        positionValue = StringRes2.emailHint,
        extra = 47,
    ).also {
        it.predicate = { item -> validateEmail(it, item) }
    }

    val birthDateField = ViewItem(
        dateOfBirth,
        keyName = StringRes2.dateOfBirthTitle,
        positionValue = StringRes2.dateOfBirthHint,
        extra = 38,
    ).also {
        it.predicate = { item -> validateBirthDate(it, item) }
    }

    val zipCodeField = ViewItem(
        postalCode,
        keyName = StringRes2.zipCode,
        positionValue = StringRes2.zipCode,
        extra = 50,
    ).also {
        // Here this is the enclosing PersonalInfoUiModel, passed so the check can read countryCode
        // when the predicate runs.
        it.predicate = { item -> validateZipCode(it, this, item) }
    }

    private fun validateBirthDate(
        field: ViewItem<Any?>,
        item: ViewItem<Any?>
    ): Boolean {
        // A fresh validator is made on every call, so lastFailure reflects only this one parse.
        val validator =

            DateOfBirthValidator("")
        return validator
            .parseDate(field.keyValue as String)
            .also {
                // positionValue is replaced after every parse, on success as well as failure, with
                // whatever lastFailure holds at that point.
                field.positionValue = validator.lastFailure
            }
    }

    private fun validateEmail(
        field: ViewItem<Any?>,
        item: ViewItem<Any?>
    ): Boolean {
        // The trimmed text is written back into the field before the check, so surrounding spaces
        // are removed from the value that is later saved.
        field.keyValue = (field.keyValue as String).trim()
        return UrlValidator().isValidUrl(field.keyValue as String)
    }

    private fun validateFirstName(
        field: ViewItem<Any?>,
        item: ViewItem<Any?>
    ): Boolean {
        // The same trim-then-write-back step as the other fields, so " Ann " is stored as "Ann"
        // before the check runs.
        field.keyValue = (field.keyValue as String).trim()
        return AlphanumericValidator("")
            .isAlphanumeric(field.keyValue as String)
    }

    private fun validateLastName(
        field: ViewItem<Any?>,
        item: ViewItem<Any?>
    ): Boolean {
        field.keyValue = (field.keyValue as String).trim()
        return AllowedCharsValidator("")
            .hasAllowedChars(field.keyValue as String)
    }

    private fun validateZipCode(
        field: ViewItem<Any?>,
        model: PersonalInfoUiModel,
        item: ViewItem<Any?>
    ): Boolean {
        field.keyValue = (field.keyValue as String).trim()
        // Built per call from the model's country code, so a change to countryCode would be seen
        // on the next check.
        val validator = PostalCodeValidator(
            countryCode = model.countryCode,
            allowEmpty = true
        )
        return validator
            .isValidPostalCode(field.keyValue as String)
            .also {
                // positionValue is overwritten with matchedCountry after every check, whatever the
                // result.
                field.positionValue = validator.matchedCountry
            }
    }
}
