/*
 * Holds one answer choice whose selection flag lives in Compose state, so composables that read
 * isSelected recompose when it changes.
 */
package app.quiz2

import androidx.compose.runtime.mutableStateOf

class AnswerOption(
    val index: Int,
    val optionText: String,
    val explanation: String,
    selected: Boolean,
) {

    private val selectedState = mutableStateOf(selected)

    var isSelected: Boolean
        get() = selectedState.value
        set(value) {
            selectedState.value = value
        }

}
