/*
 * Holds the editable fertility profile as Compose snapshot state on top of GoalManagementState, so
 * a composable that reads a property recomposes when it is assigned. Postpartum status is derived
 * from the goal on each read, not stored.
 */
package com.dordevan.profile.fertility

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.profile.GoalManagementState
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal

class FertilityViewModel : GoalManagementState() {

    var fertilityGoal by mutableStateOf(FertilityGoal.TRYING_TO_CONCEIVE)
    var showContent by mutableStateOf(true)
    var timeTTC by mutableStateOf(TimeTTC.JUST_STARTED)
    /**
     * Starts as null, unlike the other enum fields, which start at a concrete value or
     * UNSPECIFIED.
     */
    var birthControlMethod by mutableStateOf<BirthControlMethod?>(null)
    var cycleType by mutableStateOf(CycleType.REGULAR)

    /**
     * mutableIntStateOf stores an unboxed Int; -1 lies outside any list's index range, so it
     * matches no position until assigned.
     */
    var primaryIndex by mutableIntStateOf(-1)
    var secondaryIndex by mutableIntStateOf(-1)
    var inputText by mutableStateOf("")

    var deliveryType by mutableStateOf<DeliveryType>(DeliveryType.UNSPECIFIED)
    var trackPeriod by mutableStateOf<TrackPeriod>(TrackPeriod.UNSPECIFIED)
    var trackingEnabled by mutableStateOf(false)
    /**
     * Recomputed on every read; inside composition that read still tracks fertilityGoal.
     */
    val isPostpartum: Boolean
        get() = fertilityGoal == FertilityGoal.POSTPARTUM
}
