/*
 * Drives the fertility section of the profile screen. A user action either emits a one-shot event
 * through mutableProgress, or launches a coroutine that writes the change through
 * ProfileRepository, then copies it into the in-memory FertilityProfileState and AppPreferences
 * and republishes a Success snapshot on mutableState. The write paths share
 * profileState.trackingEnabled as a busy flag: each runs only while it is false, sets it on start,
 * and clears it at the end or in onError, so overlapping taps are dropped. loadProfileFields fills
 * the state from preferences and needs getBirthControlMethod assigned first.
 */
package com.dordevan.profile.fertility

import app.analytics.Analytics
import androidx.lifecycle.viewModelScope
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.BaseProfileViewModel
import com.dordevan.profile.fertility.FertilityError.FertilityGoalError
import com.dordevan.profile.fertility.FertilityError.ShowFertilityContentError
import com.dordevan.profile.fertility.FertilityError.TimeTTCError
import com.dordevan.profile.fertility.FertilityProfileEvent.AvatarUploadError
import com.dordevan.profile.fertility.FertilityProfileEvent.CollectCycleInfo
import com.dordevan.profile.fertility.FertilityProfileEvent.GoalManagementInfoIcon
import com.dordevan.profile.fertility.FertilityProfileEvent.LogOut
import com.dordevan.profile.fertility.FertilityProfileEvent.PostpartumGoal
import com.dordevan.profile.fertility.FertilityProfileEvent.PregnancyGoal
import com.dordevan.profile.fertility.FertilityProfileEvent.SettingsServiceError
import com.dordevan.profile.fertility.FertilityProfileEvent.ShowFertilityContent
import com.dordevan.profile.fertility.FertilityProfileEvent.ViewPastDataDialog
import com.dordevan.profile.fertility.ProfileContent.StateSnapshot
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent.ShowContentEvent
import com.britezo.ovia.viewmodel.BaseErrorType

class FertilityProfileViewModel(
    repository: ProfileRepository,
    config: AppPreferences,
    private val adLoaderRestService: AdLoaderRestService,
    private val adInfoLoader: AdInfoLoader,
) : BaseProfileViewModel(repository, config) {

    /**
     * Single state instance that getUiState returns and every StateSnapshot wraps; the methods
     * below change its fields in place rather than replacing it.
     */
    private val profileState = FertilityProfileState()
    override fun getUiState(): FertilityProfileState = profileState

    /**
     * Private aliases of constructor parameters that are also handed to BaseProfileViewModel, so
     * this class can use them directly.
     */
    private val profileRepository: ProfileRepository =
        repository

    private val profileSettings: AppPreferences = config

    /**
     * Handles the base class's profile-update callback by emitting LogOut only; no state is
     * republished.
     */
    override fun onProfileUpdated() {
        mutableProgress.value = ShowContentEvent(LogOut)
    }

    /**
     * Republishes the current state first, then emits SettingsServiceError.
     */
    override fun onPersonalInfoChanged() {
        mutableState.value = UiState.Success(StateSnapshot(profileState))
        mutableProgress.value = ShowContentEvent(SettingsServiceError)
    }

    /**
     * Called after each successful repository write below to push a fresh snapshot of profileState
     * to observers.
     */
    override fun onHealthConditionsUpdated() {
        mutableState.value = UiState.Success(StateSnapshot(profileState))
    }

    /**
     * Assigned from outside this class; if it is not set before loadProfileFields runs, Kotlin
     * throws UninitializedPropertyAccessException at the call there.
     */
    lateinit var getBirthControlMethod: () -> BirthControlMethod

    /**
     * Choosing the current goal does nothing. Choosing POSTPARTUM or TRACKING_PREGNANCY, or
     * leaving POSTPARTUM for any other goal, only emits an event and writes nothing. For example,
     * a tap on TRACKING_MY_CYCLE while the goal is POSTPARTUM emits
     * CollectCycleInfo(TRACKING_MY_CYCLE). Only the remaining cases reach updateFertilityGoal.
     */
    fun selectFertilityGoal(fertilityGoal: FertilityGoal) {
        if (profileState.fertilityGoal == fertilityGoal) return

        if (fertilityGoal === FertilityGoal.POSTPARTUM) {
            mutableProgress.value =
                ShowContentEvent(PostpartumGoal(fertilityGoal))
            return
        } else if (fertilityGoal === FertilityGoal.TRACKING_PREGNANCY) {
            mutableProgress.value = ShowContentEvent(PregnancyGoal)
            return
        } else if (profileState.fertilityGoal === FertilityGoal.POSTPARTUM) {
            mutableProgress.value = ShowContentEvent(
                CollectCycleInfo(fertilityGoal)
            )
            return
        }

        updateFertilityGoal(fertilityGoal)
    }

    private fun updateFertilityGoal(fertilityGoal: FertilityGoal) {
        // While another write is in flight the flag is true and the call is silently ignored, not
        // queued.
        if (!profileState.trackingEnabled) {
            viewModelScope.safeLaunch(
                typeOfError = FertilityGoalError(fertilityGoal),
                onStart = { profileState.trackingEnabled = true }
            ) {
                // TRYING_TO_CONCEIVE sends the value of TimeTTC.JUST_STARTED; every other goal
                // sends 14.
                val healthCondition =
                    if (fertilityGoal == FertilityGoal.TRYING_TO_CONCEIVE) TimeTTC.JUST_STARTED.value else 14
                profileRepository.updateFertilityGoal(
                    fertilityGoal,
                    healthCondition,
                    profileState.showContent
                )
                // These steps run only if the repository call returns without throwing, so a
                // failed write leaves profileState and preferences unchanged. The snapshot is
                // published before fertilityGoal is assigned on the next line.
                onHealthConditionsUpdated()
                profileState.fertilityGoal = fertilityGoal
                profileSettings.setFertilityGoal(fertilityGoal.value)
                // TRACKING_MY_CYCLE keeps the user's own show-content choice, stored inverted as a
                // hide flag. TRYING_TO_CONCEIVE always shows the content, and the other three
                // goals always hide it.
                profileSettings.setHideFertilityContent(
                    when (fertilityGoal) {
                        FertilityGoal.TRACKING_MY_CYCLE -> !profileState.showContent
                        FertilityGoal.TRYING_TO_CONCEIVE -> false
                        FertilityGoal.MANAGING_MENOPAUSE -> true
                        FertilityGoal.POSTPARTUM -> true
                        FertilityGoal.TRACKING_PREGNANCY -> true
                    }
                )
                // This when, like the one above, is exhaustive over the enum, so a new
                // FertilityGoal value will not compile until both are mapped.
                val goal = when (fertilityGoal) {
                    FertilityGoal.TRACKING_MY_CYCLE -> "@trk"
                    FertilityGoal.TRYING_TO_CONCEIVE -> "X@"
                    FertilityGoal.MANAGING_MENOPAUSE -> "AOT"
                    FertilityGoal.POSTPARTUM -> "PP"
                    FertilityGoal.TRACKING_PREGNANCY -> "PMT"
                }
                Analytics.logEventWithProperty("WYGCompletedInProfile", "type", goal)
                profileState.trackingEnabled = false
                // Ad info is reloaded last, after the goal change has been stored remotely and
                // locally.
                adInfoLoader.loadAdInfo()
            }
        }
    }

    /**
     * Uses the same guarded order as updateFertilityGoal: remote write, republish, then in-memory
     * state and the inverted hide flag in preferences.
     */
    fun onShowFertilityContentClicked(showContent: Boolean) {
        if (!profileState.trackingEnabled) {
            viewModelScope.safeLaunch(
                typeOfError = ShowFertilityContentError(showContent),
                onStart = { profileState.trackingEnabled = true }
            ) {
                profileRepository.updateShowFertilityContent(showContent)
                onHealthConditionsUpdated()
                profileState.showContent = showContent
                profileSettings.setHideFertilityContent(!showContent)
                profileState.trackingEnabled = false
            }
        }
    }

    /**
     * Only emits the event; it changes neither the state nor the busy flag.
     */
    fun onShowFertilityContent() {
        mutableProgress.value = ShowContentEvent(ShowFertilityContent)
    }

    fun onGoalManagementInfoClicked() {
        mutableProgress.value = ShowContentEvent(GoalManagementInfoIcon)
    }

    /**
     * Uses the same guarded order: remote write, republish, then profileState and the TimeTTC
     * value in preferences.
     */
    fun onTimeTTCClicked(timeTTC: TimeTTC) {
        if (!profileState.trackingEnabled) {
            viewModelScope.safeLaunch(
                typeOfError = TimeTTCError(timeTTC),
                onStart = { profileState.trackingEnabled = true }
            ) {
                profileRepository.updateTimeTTC(timeTTC)
                onHealthConditionsUpdated()
                profileState.timeTTC = timeTTC
                profileSettings.setTimeTtc(timeTTC.value)
                profileState.trackingEnabled = false
            }
        }
    }

    /**
     * The first tap, while the preference flag is still true, clears the flag and shows the dialog
     * instead of switching. Each later tap switches the app to pregnancy mode. This path ignores
     * trackingEnabled and passes no error type.
     */
    fun onViewPastDataClicked() {
        if (profileSettings.isShowViewPastDataDialog) {
            profileSettings.setShowViewPastDataDialog(false)
            mutableProgress.value = ShowContentEvent(ViewPastDataDialog)
        } else {
            viewModelScope.safeLaunch {
                val mode = AppMode.PREGNANCY.mode
                // The remote experience change and the GlomStatusUtil report both run before any
                // preference is written, so if either throws, the local app mode stays as it was.
                profileRepository.updateSelectedExperience(mode)
                GlomStatusUtil.fetchAndReportGlomStatus(
                    viewModelScope,
                    adLoaderRestService
                )

                profileSettings.setAppMode(AppMode.PREGNANCY.mode)
                profileSettings.setSendPushToken(true)
                // Publishes ProfileContent.Reset instead of a snapshot of profileState.
                mutableState.value = UiState.Success(ProfileContent.Reset)
            }
        }
    }

    /**
     * Clears the busy flag before delegating, so after a failure reported here the next guarded
     * tap is accepted again.
     */
    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        profileState.trackingEnabled = false
        super.onError(e, typeOfError)
    }

    /**
     * Maps the base class's request-failure callback to the AvatarUploadError event.
     */
    override fun onRequestFailed() {
        mutableProgress.value = ShowContentEvent(AvatarUploadError)
    }

    /**
     * Base fields load first; then each fertility field is read from preferences, and
     * getBirthControlMethod is invoked here.
     */
    override fun loadProfileFields() {
        super.loadProfileFields()
        with(profileState) {
            fertilityGoal = FertilityGoal.parse(profileSettings.fertilityGoal)
            // Preferences store a hide flag, so its value is inverted: a stored true gives
            // showContent false.
            showContent = !profileSettings.isHideFertilityContent
            timeTTC = TimeTTC.parse(profileSettings.timeTtc)
            birthControlMethod = getBirthControlMethod()
            cycleType = CycleType.parse(profileSettings.cycleType)
            // A stored -1 falls back to a default: a cycle length of -1 gives primaryIndex 28, and
            // a period length of -1 gives secondaryIndex 5. Any other stored value is used as it
            // is.
            primaryIndex =
                if (profileSettings.cycleLength == -1) 28 else profileSettings.cycleLength
            secondaryIndex =
                if (profileSettings.periodLength == -1) 5 else profileSettings.periodLength
            inputText = profileSettings.deliveryDate
            deliveryType = DeliveryType.parse(profileSettings.deliveryType)
            trackPeriod = TrackPeriod.parse(profileSettings.trackPeriod)
        }
    }

}
