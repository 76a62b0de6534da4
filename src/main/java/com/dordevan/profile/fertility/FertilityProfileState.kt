package com.dordevan.profile.fertility

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.profile.GoalManagementState
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal

/**
 * The fertility profile's fields, read by FertilityProfileFragment. Starting values are what each
 * enum's parse gives for an unknown value; FertilityProfileViewModel.loadProfileFields fills them
 * from AppPreferences.
 */
class FertilityProfileState : GoalManagementState() {
    var fertilityGoal by mutableStateOf(FertilityGoal.TRACKING_MY_CYCLE)
    var showContent by mutableStateOf(true)
    var timeTTC by mutableStateOf(TimeTTC.JUST_STARTED)
    var birthControlMethod by mutableStateOf<BirthControlMethod?>(null)
    var cycleType by mutableStateOf(CycleType.UNSPECIFIED)
    var primaryIndex by mutableIntStateOf(28)
    var secondaryIndex by mutableIntStateOf(5)
    /** Postpartum delivery date as yyyy-MM-dd, empty when not set. */
    var inputText by mutableStateOf("")
    var deliveryType by mutableStateOf(DeliveryType.UNSPECIFIED)
    var trackPeriod by mutableStateOf(TrackPeriod.UNSPECIFIED)
    /** Busy flag: true while a goal, content or time-TTC save is running. */
    var trackingEnabled by mutableStateOf(false)
}
