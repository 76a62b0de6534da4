/*
 * Holds the editable form state for tracking a pregnancy: height, weight, due date method, due
 * date and a free-text extra field. Each field is a ViewItem whose predicate is wired at
 * construction to a private check in the companion object. A loading flag and the fields feed a
 * settings form built on SettingsInputModel. Compose state backs the loading flag, so the UI
 * redraws when it flips.
 */
package com.dordevan.profile.fertility.trackpregnancy

import androidx.compose.runtime.mutableStateOf
import com.dordevan.profile.ProfileEditStrings
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem
import app.validation.NoAngleBracketsValidator

class TrackPregnancyInputModel(
    val heightUnits: Units,
    val weightUnits: Units
) : SettingsInputModel() {

    /**
     * Compose snapshot state behind isLoading, so composables that read isLoading recompose when
     * it is set.
     */
    private val loading = mutableStateOf(false)
    var isLoading: Boolean
        get() {
            return loading.value
        }
        set(value) {
            loading.value = value
        }

    /**
     * Starts at -1f, which isHeightValid rejects, so the field stays invalid until a height other
     * than -1f is entered.
     */
    val heightField = ViewItem(
        -1f,
        position = ProfileEditStrings.heightLabel,
        positionValue = ProfileEditStrings.heightHint,
        extra = "86"
    ).apply {
        // Inside apply, this is the field itself, so the predicate checks the field's own
        // keyValue.
        predicate = { isHeightValid(this, it) }
    }

    val weightField = ViewItem(
        -1f,
        position = ProfileEditStrings.weightLabel,
        positionValue = ProfileEditStrings.weightHint,
        extra = "85"
    ).apply {
        predicate = { isWeightValid(this, it) }
    }

    val dueDateMethodField = ViewItem<DueDateMethod?>(
        null,
        position = ProfileEditStrings.dueDateMethodLabel,
        positionValue = ProfileEditStrings.dueDateMethodHint,
        extra = ""
    ).apply {
        predicate = { isDueDateMethodValid(this, it) }
    }

    val dueDateField = ViewItem("",
        false,
        position = ProfileEditStrings.dueDateLabel,
        positionValue = ProfileEditStrings.dueDateHint).apply {
        predicate = { isDueDateValid(this, it) }
    }

    val extraField = ViewItem(
        "",
        position = ProfileEditStrings.extraLabel,
        positionValue = ProfileEditStrings.extraHint,
        extra = "88"
    ).apply {
        predicate = { isExtraValid(this, it) }
    }

    val isDueDateMethodSelected: Boolean
        get() {
            return dueDateMethodField.keyValue?.value == 296
        }


    companion object {

        /**
         * Passes when the due date is hidden, or when it is shown and non-empty; for example, a
         * visible field holding "" fails.
         */
        private fun isDueDateValid(dueDate: ViewItem<String>, viewItem: ViewItem<*>) =
            !dueDate.isVisible || dueDate.keyValue.isNotEmpty()

        private fun isDueDateMethodValid(
            dueDateMethod: ViewItem<DueDateMethod?>,
            viewItem: ViewItem<*>
        ) = dueDateMethod.keyValue != null

        private fun isHeightValid(height: ViewItem<Float>, viewItem: ViewItem<*>) =
            height.keyValue != -1f

        private fun isExtraValid(extra: ViewItem<String>, viewItem: ViewItem<*>) =
            NoAngleBracketsValidator("").hasNoAngleBrackets(extra.keyValue)

        private fun isWeightValid(weight: ViewItem<Float>, viewItem: ViewItem<*>) =
            weight.keyValue != -1f
    }
}
