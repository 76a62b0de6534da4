/*
 * Holds one switch's label, callback and checked flag; the flag lives in Compose state, so
 * setChecked recomposes any UI reading isChecked.
 */
package app.feature.toggles

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ToggleModel(val text: String, checked : Boolean, val onCheckChanged: (Boolean)->Unit) {
    private val checkedState: MutableState<Boolean> = mutableStateOf(checked)
    val isChecked: Boolean
        get() = checkedState.value

    fun setChecked(checked: Boolean) {
        checkedState.value = checked
    }
}
