/*
 * Holds the editable state of a baby-details form as ObservableFields. Only name, date and time of
 * birth have validators, and hasErrors and resetInputs act on just those three. birthDateTime
 * joins the date and time values, and the selected index lives in Compose state.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.britezo.ovia.viewmodel.ObservableField
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import res.StringRes

class BabyDetailsModel(
    // Required: valid only while the current value is not empty
    val name: ObservableField<String> = ObservableField(
        "",
        labelResId = StringRes.baby_name_label,
        errorMessageResId = StringRes.center_field_empty_error
    ).apply { setValidator { getCurrentValue().isNotEmpty() } },
    val sex: ObservableField<Int?> = ObservableField(null),
    val dateOfBirth: ObservableField<Any> = ObservableField<Any>("")
        .apply { setValidator { (getCurrentValue() as CharSequence).isNotEmpty() } },
    val timeOfBirth: ObservableField<Any> = ObservableField<Any>("")
        .apply { setValidator { (getCurrentValue() as CharSequence).isNotEmpty() } },
    val weightPrimary: ObservableField<Int> = ObservableField(-1),
    val weightSecondary: ObservableField<Int> = ObservableField(-1),
    val lengthPrimary: ObservableField<Int> = ObservableField(-1),
    val lengthSecondary: ObservableField<Int> = ObservableField(-1),
    val birthType: ObservableField<Int?> = ObservableField(null),
    var complications: List<Int?> = emptyList(),
) {
    // This is a MutableIntState, so composables that read it through getSelectedIndex recompose
    // after setSelectedIndex changes it. It starts at -1.
    private val selectedIndex: MutableIntState = mutableIntStateOf(-1)

    fun getSelectedIndex() = selectedIndex.intValue
    fun setSelectedIndex(value: Int) {
        selectedIndex.intValue = value
    }

    // Sex, measurements, birth type and complications never make this true.
    fun hasErrors(): Boolean =
        name.hasError() || dateOfBirth.hasError() || timeOfBirth.hasError()

    val birthDateTime: LocalDateTime
        get() {
            // as? turns any value that is not a LocalDate or LocalTime into null, and
            // LocalDateTime.of then throws a NullPointerException. Read this property only after
            // both fields hold parsed values.
            val date = dateOfBirth.getValue() as? LocalDate
            val time = timeOfBirth.getValue() as? LocalTime
            return LocalDateTime.of(date, time)
        }

    fun resetInputs() {
        name.reset()
        dateOfBirth.reset()
        timeOfBirth.reset()
    }
}
