/*
 * Backs the fertility profile screen. Click handlers either open a confirmation dialog or save a
 * change through the repository, then copy the saved value into both the screen state and the app
 * config. Each save goes through makeRequest with a retry action and sets the shared loading flag
 * on start. That flag is cleared at the end of the block, or in handleError if the request fails,
 * and while it is set any further save is ignored. populateProfileState fills the state from the
 * config, and onHealthConditionsLoaded publishes that state as loaded profile content.
 */
package com.britezo.fertility.ui.fragments.profile

import app.analytics.Analytics
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppConfig
import com.britezo.fertility.model.enums.CycleType
import com.britezo.fertility.model.enums.FertilityGoal
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.fertility.ui.fragments.profile.postpartum.DeliveryType
import com.britezo.fertility.ui.fragments.profile.postpartum.TrackPeriod
import com.britezo.ovia.ui.fragment.profile.BaseProfileViewModel
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import com.britezo.ovia.viewmodel.RetryAction

internal class ProfileViewModel(
    private val repository: FertilityRepository,
    private val config: AppConfig
) : BaseProfileViewModel<ProfileContentModel>(repository, config) {

    override val state = ProfileContentModel()

    /**
     * Moving to or away from POSTPARTUM first opens a dialog instead of saving. For example, going
     * from TRACKING_MY_CYCLE to POSTPARTUM shows FertilityGoalChange, going from POSTPARTUM to
     * TRYING_TO_CONCEIVE shows PostpartumGoalChange, and any other change saves at once.
     */
    fun onFertilityGoalClicked(fertilityGoal: FertilityGoal) {
        // Don't do anything if it's already selected
        if (state.fertilityGoal == fertilityGoal) {
            return
        }

        when {
            fertilityGoal == FertilityGoal.POSTPARTUM ->
                dialog.value = DialogViewState.DialogShowing(ProfileDialog.FertilityGoalChange(fertilityGoal))
            state.fertilityGoal == FertilityGoal.POSTPARTUM ->
                dialog.value = DialogViewState.DialogShowing(ProfileDialog.PostpartumGoalChange(fertilityGoal))
            else ->
                updateFertilityGoal(fertilityGoal)
        }
    }

    fun updateFertilityGoal(fertilityGoal: FertilityGoal) {
        // don't update if loading in progress
        if (state.loading) {
            return
        }

        // The goal is saved along with the current timeTTC and content flag. The state and config
        // are only written after the repository call returns, so a call that throws leaves them at
        // the old goal.
        viewModelScope.makeRequest(
            retryAction = ProfileRetryAction.FertilityGoal(fertilityGoal),
            onStart = { state.loading = true }
        ) {
            repository.saveFertilityGoal(
                fertilityGoal,
                state.timeTTC,
                state.showFertilityContent
            )
            onHealthConditionsLoaded()

            state.fertilityGoal = fertilityGoal
            config.fertilityGoalValue = fertilityGoal.value

            // The hidden flag depends on the new goal. TRACKING_MY_CYCLE with showFertilityContent
            // true gives false, that goal with it false gives true, and MANAGING_MENOPAUSE and
            // POSTPARTUM always give true.
            config.isFertilityContentHidden = when (fertilityGoal) {
                FertilityGoal.TRYING_TO_CONCEIVE -> false
                FertilityGoal.TRACKING_MY_CYCLE -> !state.showFertilityContent
                FertilityGoal.MANAGING_MENOPAUSE, FertilityGoal.POSTPARTUM -> true
            }

            // This short code per goal is sent as the "type" property of the analytics event
            // below.
            val goal = when (fertilityGoal) {
                FertilityGoal.TRACKING_MY_CYCLE -> "@trk"
                FertilityGoal.TRYING_TO_CONCEIVE -> "X@"
                FertilityGoal.MANAGING_MENOPAUSE -> "AOT"
                FertilityGoal.POSTPARTUM -> "PP"
            }

            Analytics.logEventWithProperty("WYGCompletedInProfile", "type", goal)

            // This line runs only on success; a failed request clears the flag in handleError
            // instead.
            state.loading = false
        }
    }

    fun onShowFertilityContentClicked(showContent: Boolean) {
        // don't update if loading in progress
        if (state.loading) {
            return
        }

        viewModelScope.makeRequest(
            retryAction = ProfileRetryAction.ShowFertilityContent(showContent),
            onStart = { state.loading = true }
        ) {
            // The new setting is written to the state and config only after this call succeeds.
            repository.updateShowFertilityContent(showContent)
            onHealthConditionsLoaded()

            state.showFertilityContent = showContent
            // The config keeps a "hidden" flag while the state keeps a "show" flag, so the value
            // is inverted here.
            config.setFertilityContentHidden(!showContent)

            state.loading = false
        }
    }

    fun onTimeTTCClicked(timeTTC: TimeTTC) {
        // don't update if loading in progress
        if (state.loading) {
            return
        }

        viewModelScope.makeRequest(
            retryAction = ProfileRetryAction.TimeTTC(timeTTC),
            onStart = { state.loading = true }
        ) {
            repository.updateTimeTTC(timeTTC)
            onHealthConditionsLoaded()

            state.timeTTC = timeTTC
            // The config stores the enum's value, and populateProfileState parses it back with
            // TimeTTC.parse.
            config.timeTtcValue = timeTTC.value

            state.loading = false
        }
    }

    fun onDismissClicked() {
        dialog.value = DialogViewState.DialogShowing(ProfileDialog.Dismiss)
    }

    fun onHelpClicked() {
        dialog.value = DialogViewState.DialogShowing(ProfileDialog.Help)
    }

    /**
     * The loading flag is cleared before delegating, because otherwise every later save would be
     * skipped by its loading guard.
     */
    override fun handleError(e: Exception, retryAction: RetryAction?) {
        state.loading = false
        super.handleError(e, retryAction)
    }

    override fun onHealthConditionsLoaded() {
        profile.value = ProfileViewState.Loaded(ProfileContent.Content(state))
    }

    override fun onProfileChanged() {
        dialog.value = DialogViewState.DialogShowing(ProfileDialog.ProfileChanged)
    }

    override fun populateProfileState() {
        super.populateProfileState()

        // Each parse turns a raw config value into its enum. The cycle length is read from the
        // nested cycleInfo rather than from a field of its own.
        state.apply {
            fertilityGoal = FertilityGoal.parse(config.fertilityGoal)
            showFertilityContent = !config.isFertilityContentHidden
            timeTTC = TimeTTC.parse(config.timeTTC)
            cycleLength = config.cycleInfo.cycleLength
            cycleType = CycleType.parse(config.cycleTypeRaw)
            periodLength = config.periodLength
            postpartumFlag = config.isPostpartum
            postpartumDeliveryDate = config.postpartumDeliveryDate
            deliveryType = DeliveryType.parse(config.deliveryTypeRaw)
            trackPeriod = TrackPeriod.parse(config.trackPeriodRaw)
        }
    }

    override fun onAvatarUpdateFailed() {
        dialog.value = DialogViewState.DialogShowing(ProfileDialog.AvatarUpdateFailed)
    }
}
