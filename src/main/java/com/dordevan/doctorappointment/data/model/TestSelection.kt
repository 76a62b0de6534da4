/*
 * Pairs a test type with a checked flag held in Compose state, so reads during composition are
 * tracked and setChecked triggers recomposition.
 */
package com.dordevan.doctorappointment.data.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dordevan.doctorappointment.data.enums.TestType

class TestSelection(val testType: TestType, checked: Boolean) {
    private val checked: MutableState<Boolean> = mutableStateOf(checked)
    fun isChecked(): Boolean {
        return checked.value
    }

    fun setChecked(checked: Boolean) {
        this.checked.value = checked
    }
}
