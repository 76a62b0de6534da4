/*
 * Holds the pregnancy profile's editable values as Compose snapshot state, so composables that
 * read these fields recompose when PregnancyProfileViewModel.loadProfileFields writes stored
 * settings into them.
 */
package com.dordevan.profile.pregnancy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.profile.GoalManagementState
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.model.enums.units.Units

class PregnancyFormState : GoalManagementState() {
    var heightUnits by mutableStateOf(Units.IMPERIAL)
    var weightUnits by mutableStateOf(Units.IMPERIAL)
    /**
     * Height and weight start at -1f and keep that value until loadProfileFields copies the stored
     * height and pre-pregnancy weight.
     */
    var heightValue by mutableFloatStateOf(-1f)
    var weightValue by mutableFloatStateOf(-1f)
    var dueDate by mutableStateOf("")
    var babiesCount by mutableStateOf(BabiesCount.UNKNOWN)
    var babyNickname by mutableStateOf("")
    var babyGender by mutableStateOf(Gender.UNKNOWN)
}
