/*
 * Holds the form state for a pregnancy-tracking settings screen as FormField objects for height,
 * weight, due-date method, due date and nickname, with each field's validator attached in apply
 * right after construction. Height and weight start at -1f, which their validators reject until a
 * real number is set. The unit values are only stored here for callers.
 */
package com.dordevan.profile.fertility.trackpregnancy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.profile.ProfileLabels
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.FormField
import app.validation.NoAngleBracketsValidator

class TrackPregnancyModel(
    val heightUnits: Units,
    val weightUnits: Units
) : SettingsInputModel() {

    /**
     * Backed by Compose state, so composables that read it recompose when it changes.
     */
    var isBusy: Boolean by mutableStateOf(false)

    // -1 means no value has been entered yet
    val height = FormField(
        -1f,
        label = ProfileLabels.heightLabel,
        hint = ProfileLabels.heightHint,
        key = "86"
    ).apply { validator = { value != -1f } }

    val weight = FormField(
        -1f,
        label = ProfileLabels.weightLabel,
        hint = ProfileLabels.weightHint,
        key = "85"
    ).apply { validator = { value != -1f } }

    /**
     * Starts as null, so validation fails until a method is picked.
     */
    val dueDateMethod = FormField<DueDateMethod?>(
        null,
        label = ProfileLabels.dueDateMethodLabel,
        hint = ProfileLabels.dueDateMethodHint,
        key = ""
    ).apply { validator = { value != null } }

    /**
     * True only when a method is chosen and its value is 296; with no choice, the null-safe call
     * gives null and the check is false.
     */
    val isDueDateMethodSelected
        get() = dueDateMethod.value?.value == 296

    /**
     * Valid whenever required is false; otherwise an empty string fails.
     */
    val dueDate = FormField(
        "", false, ProfileLabels.dueDateLabel, ProfileLabels.dueDateHint
    ).apply { validator = { !required || value.isNotEmpty() } }

    val nickname = FormField(
        "",
        label = ProfileLabels.nicknameLabel,
        hint = ProfileLabels.nicknameHint,
        key = "88"
    ).apply { validator = { NoAngleBracketsValidator("").validate(value) } }
}
