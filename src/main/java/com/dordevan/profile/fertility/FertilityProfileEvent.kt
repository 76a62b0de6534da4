/*
 * Lists the one-shot events the fertility profile view model emits inside ShowContentEvent for the
 * screen to act on. Two of them carry the FertilityGoal the user picked, so the screen can pass it
 * back.
 */
package com.dordevan.profile.fertility

import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.viewmodel.ViewModelMarker

sealed interface FertilityProfileEvent : ViewModelMarker {
    data object LogOut : FertilityProfileEvent
    data object SettingsServiceError : FertilityProfileEvent
    data class CollectCycleInfo(val goal: FertilityGoal) : FertilityProfileEvent
    data object ShowFertilityContent : FertilityProfileEvent
    data class PostpartumGoal(val goal: FertilityGoal) : FertilityProfileEvent
    data object GoalManagementInfoIcon : FertilityProfileEvent
    data object ViewPastDataDialog : FertilityProfileEvent
    data object PregnancyGoal : FertilityProfileEvent
    data object AvatarUploadError : FertilityProfileEvent
}
