/*
 * Holds the form fields for one baby's birth details, each a FormField with its starting value.
 * Only name, date and time of birth get validators. validate() checks those three, and hasErrors
 * reads the same three, so the other fields never count as errors here.
 */
package com.dordevan.cyvalor.data.model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.britezo.ovia.viewmodel.FormField
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import resources.StringIds

class BabyDetailsModel(
    val name: FormField = FormField(
        value = "",
        titleId = StringIds.babyNameTitle,
        hintId = StringIds.babyNameHint
    ).apply {
        /**
         * Passes once the name has at least one character, so a name of only spaces still passes.
         */
        setValidator { (currentValue() as CharSequence).isNotEmpty() }
    },
    val sex: FormField = FormField(value = null),
    val dateOfBirth: FormField = FormField(
        value = ""
    ).apply {
        setValidator { (currentValue() as CharSequence).isNotEmpty() }
    },
    val timeOfBirth: FormField = FormField(
        value = ""
    ).apply {
        setValidator { (currentValue() as CharSequence).isNotEmpty() }
    },
    val weightPrimary: FormField = FormField(value = -1),
    val weightSecondary: FormField = FormField(value = -1),
    val lengthPrimary: FormField = FormField(value = -1),
    val lengthSecondary: FormField = FormField(value = -1),
    val birthType: FormField = FormField(value = null),
    var complications: List<Int> = emptyList()
) {

    // Backed by Compose int state, so composables that read selectedIndex recompose when it
    // changes; it starts at -1.
    private val selectedIndexState: MutableIntState = mutableIntStateOf(-1)

    var selectedIndex: Int
        get() = selectedIndexState.intValue
        set(value) { selectedIndexState.intValue = value }

    // Requires dateOfBirth's data to be a LocalDate and timeOfBirth's to be a LocalTime, because
    // LocalDateTime.of rejects the null the safe casts give for any other type.
    fun getBirthDateTime(): LocalDateTime {
        val date = dateOfBirth.data() as? LocalDate
        val time = timeOfBirth.data() as? LocalTime
        return LocalDateTime.of(date, time)
    }

    val hasErrors: Boolean
        get() = name.hasError() || dateOfBirth.hasError() || timeOfBirth.hasError()

    fun validate() {
        name.validate()
        dateOfBirth.validate()
        timeOfBirth.validate()
    }
}
