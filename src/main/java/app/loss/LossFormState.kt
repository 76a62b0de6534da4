/*
 * Keeps the loss form fields as view items, two with validation predicates, plus a submitted flag
 * that Compose can observe.
 */
package app.loss

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ids.InputFieldConstants
import com.britezo.ovia.viewmodel.ViewItem

class LossFormState(
    val dateOfLoss: ViewItem<String> = ViewItem(
        keyValue = "",
        positionValue = InputFieldConstants.dateOfLossError,
        keyName = InputFieldConstants.dateOfLossLabel
    ).apply {
        /**
         * Valid only once a date string is entered; an empty string counts as missing.
         */
        predicate = { keyValue.isNotEmpty() }
    },
    val weeksPregnant: ViewItem<Int> = ViewItem(
        keyValue = -1,
        positionValue = InputFieldConstants.weeksPregnantError,
        keyName = InputFieldConstants.weeksPregnantLabel
    ).apply {
        // -1 is the unselected default, so this field passes only after a real selection.
        predicate = { keyValue != -1 }
    },
    val typeOfLoss: ViewItem<Int> = ViewItem(keyValue = -1)
) {
    // Backed by Compose state, so composables that read it recompose when it changes.
    var isSubmitted by mutableStateOf(false)
}
