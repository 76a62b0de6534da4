/*
 * Drives the pregnancy profile screen by answering BaseProfileViewModel's callbacks. It
 * republishes the shared PregnancyFormState as Success(Form) through mutableState and sends
 * PregnancyProfileEvent values through mutableProgress. loadProfileFields fills the form from
 * AppPreferences after the base load. The view-past-data action shows a dialog once, then switches
 * the experience to OVIA and ends in PregnancyContent.Complete.
 */
package com.dordevan.profile.pregnancy

import androidx.lifecycle.viewModelScope
import com.dordevan.profile.BaseProfileViewModel
import com.dordevan.profile.pregnancy.PregnancyContent.Form
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.UiState.Success
import com.britezo.ovia.viewmodel.ViewEvent.ShowContentEvent
import java.time.format.FormatStyle

class PregnancyProfileViewModel(
    private val profileRepository: ProfileRepository,
    private val settings: AppPreferences,
    private val adLoaderRestService: AdLoaderRestService,
) : BaseProfileViewModel(profileRepository, settings) {

    /**
     * There is one form per view model, and every Success(Form(...)) wraps this same object. Later
     * field changes therefore reach the screen through snapshot state rather than through new
     * emissions.
     */
    private val formState = PregnancyFormState()
    override fun getUiState(): PregnancyFormState = formState

    override fun onProfileUpdated() {
        mutableProgress.value = ShowContentEvent(PregnancyProfileEvent.LogOut)
    }

    override fun onPersonalInfoChanged() {
        mutableState.value = Success(Form(formState))
        mutableProgress.value = ShowContentEvent(PregnancyProfileEvent.SettingsServiceError)
    }

    override fun onRequestFailed() {
        mutableProgress.value = ShowContentEvent(PregnancyProfileEvent.AvatarUploadError)
    }

    override fun onHealthConditionsUpdated() {
        mutableState.value = Success(Form(formState))
    }

    fun onFertilityGoalSelected(fertilityGoal: FertilityGoal) {
        // Choosing tracking pregnancy sends no event at all.
        if (fertilityGoal == FertilityGoal.TRACKING_PREGNANCY) {
            return
        }

        // POSTPARTUM becomes PostpartumGoal, and every other goal is passed along inside
        // CollectCycleInfo.
        mutableProgress.value = ShowContentEvent(
            when (fertilityGoal) {
                FertilityGoal.POSTPARTUM -> PregnancyProfileEvent.PostpartumGoal
                else -> PregnancyProfileEvent.CollectCycleInfo(fertilityGoal)
            }
        )
    }

    fun onGoalManagementInfoClicked() {
        mutableProgress.value = ShowContentEvent(PregnancyProfileEvent.GoalManagementInfoIcon)
    }

    fun onViewPastDataClicked() {
        // The dialog is shown only once; later clicks switch the app to Ovia mode.
        if (settings.isShowViewPastDataDialog) {
            // The flag is cleared before the event is sent, so the next click skips the dialog and
            // takes the mode switch below.
            settings.isShowViewPastDataDialog = false
            mutableProgress.value = ShowContentEvent(PregnancyProfileEvent.ViewPastDataDialog)
            return
        }

        // These steps run in order inside one coroutine. If the repository call throws, the local
        // app mode, the push-token flag and the Complete state are never set.
        viewModelScope.safeLaunch {
            profileRepository.updateSelectedExperience(AppMode.OVIA.mode)
            GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
            settings.setAppMode(AppMode.OVIA.mode)
            settings.setSendPushToken(true)
            mutableState.value = Success(PregnancyContent.Complete)
        }
    }

    override fun loadProfileFields() {
        super.loadProfileFields()
        formState.apply {
            heightUnits = settings.heightUnits
            weightUnits = settings.weightUnits
            heightValue = settings.userHeight
            weightValue = settings.prePregnancyWeight
            // In the miscarriage state dueDate stays empty instead of holding the LONG-formatted
            // due date.
            dueDate = if (!settings.isMiscarriageState) {
                settings.getBabyDueDateFormatted(FormatStyle.LONG)
            } else {
                ""
            }
            babiesCount = settings.babiesCount
            babyNickname = settings.babyNickname
            babyGender = settings.babyGender
        }
    }
}
