/*
 * One-off signals that the pregnancy profile view model sends wrapped in ShowContentEvent; each
 * object carries nothing.
 */
package com.dordevan.profile.pregnancy

import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.viewmodel.ViewModelMarker

sealed interface PregnancyProfileEvent : ViewModelMarker {
    data object AvatarUploadError : PregnancyProfileEvent
    data object SettingsServiceError : PregnancyProfileEvent
    data object LogOut : PregnancyProfileEvent
    data object PostpartumGoal : PregnancyProfileEvent
    /**
     * Sent for any selected goal other than tracking pregnancy or postpartum.
     */
    data class CollectCycleInfo(val goal: FertilityGoal) : PregnancyProfileEvent
    data object GoalManagementInfoIcon : PregnancyProfileEvent
    data object ViewPastDataDialog : PregnancyProfileEvent
}
