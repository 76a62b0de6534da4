/*
 * Loads the member's plan card once the health assessment is complete, and otherwise asks the
 * screen to show the assessment. Each action runs through safeLaunch, with either a loading
 * overlay or a card reset as its start step, and ends by writing Success or Error to mutableState.
 * uiData is lateinit: only getOviaPlus sets it, so the profile-picture actions need a loaded card
 * first. Callers set busy, which blocks assessment checks while it is true.
 */
package com.dordevan.health.viewmodel

import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import cards.CardModel
import com.dordevan.health.remote.MyOviaPlusRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.HealthAssessmentState
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.wallet.WalletRepository

class MyOviaPlusViewModel(
    private val repository: MyOviaPlusRepository,
    private val config: AppPreferences,
    private val walletRepository: WalletRepository,
) : AbstractViewModel() {
    /**
     * While true, checkHealthAssessmentState does nothing; both profile-picture actions set it
     * back to false when they finish.
     */
    private var busy: Boolean = false

    /**
     * Reading this before getOviaPlus succeeds throws, and progressBar reads it as soon as a
     * picture action starts.
     */
    private lateinit var uiData: CardModel

    private suspend fun handleAssessmentState(assessmentState: HealthAssessmentState) {
        // A fully completed assessment reports 100
        if (assessmentState.completed == 100) {
            // Only a score of exactly 100 loads the plan; any lower score shows the assessment.
            getOviaPlus()
        } else {
            mutableState.value = UiState.Success(ShowHealthAssessment.INSTANCE)
        }
    }

    private fun progressBar() {
        uiData.reset()
    }

    private fun progressOverlay() {
        mutableProgress.value = ViewEvent.ShowContentEvent(HealthUiEvent.LoadingOverlay.INSTANCE)
    }

    private fun dismissProgressOverlay() {
        (progressEvents.value as? ViewEvent.ShowContentEvent<*>)?.let {
            if (it.type == HealthUiEvent.LoadingOverlay.INSTANCE) {
                resetProgress()
            }
        }
    }

    private suspend fun getOviaPlus() {
        val result = repository.getOviaPlus()
        if (result.hasError()) {
            mutableState.value = UiState.Error(result.error!!)
        } else {
            uiData = result.toCardModel()
            // Stores the loaded profile image in preferences each time the card loads.
            config.setUserAvatar(uiData.member.profileImage)
            mutableState.value = UiState.Success(
                MyOviaPlusUiModel(uiData)
            )
        }
    }

    fun setBusy(value: Boolean) {
        busy = value
    }

    fun updateProfilePicture(removeAvatarFromCache : () -> Unit) {
        viewModelScope.safeLaunch(
            onStart = ::progressBar,
        ) {
            val url = config.getUserAvatarUrl()
            val response = repository.updateData(url)
            if (!response.isSuccess()) {
                onError(Exception(response.getErrorMessage()))
            } else {
                removeAvatarFromCache()
                getOviaPlus()
                Analytics.logEvent("MepProfPicAdded")
            }
            // Runs on both success and failure, after the reload on success, so the card always
            // leaves its reset state.
            uiData.refresh()
            setBusy(false)
        }
    }

    fun checkHealthAssessmentState() {
        // When a picture action is in progress, the check is skipped rather than queued.
        if (!busy) {
            viewModelScope.safeLaunch(
                onStart = ::progressOverlay,
                cleanup = ::dismissProgressOverlay,
            ) {
                val response = repository.getHealthAssessmentState()
                when {
                    response.hasError() -> mutableState.value = UiState.Error(response.restError!!)
                    else -> handleAssessmentState(response.data)
                }
            }
        }
    }

    /**
     * Fetches the wallet user's single-sign-on address for the partner web app under the loading
     * overlay; an account without one (no wallet user yet) opens nothing.
     */
    fun openFirstDollarWebApp(launch: (String) -> Unit) {
        viewModelScope.safeLaunch(
            onStart = ::progressOverlay,
            cleanup = ::dismissProgressOverlay,
        ) {
            walletRepository.getFirstDollarSsoUrl()?.let(launch)
        }
    }

    fun deleteProfileImage(removeAvatarFromCache : () -> Unit) {
        viewModelScope.safeLaunch(
            onStart = ::progressBar,
        ) {
            val response = repository.deleteData()
            if (response.isSuccess()) {
                removeAvatarFromCache()
                config.setUserAvatar(null)
                // Updates the held card directly instead of reloading it from the repository.
                uiData.setPictureUrl("")
            } else {
                onError(Exception(response.getErrorMessage()))
            }
            uiData.refresh()
            setBusy(false)
        }
    }

    companion object
}
