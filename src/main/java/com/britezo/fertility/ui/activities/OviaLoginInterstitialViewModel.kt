/*
 * Drives the login interstitial. At creation it builds the option list once and loads the
 * fertility goal from the repository into the preferences. The chosen option is held in Compose
 * state and starts at KEEP_CURRENT_GOAL. Next either switches the app mode before signalling, or
 * signals straight away. The screen's state becomes Success whether the goal load succeeds or
 * fails.
 */
package com.britezo.fertility.ui.activities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.BaseErrorType
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.PersistentList

class OviaLoginInterstitialViewModel(
    private val repository: OviaRepository,
    private val config: AppPreferences,
    private val adLoaderRestService: AdLoaderRestService,
) : AbstractViewModel() {

    /**
     * This is assigned once in init and never rebuilt, so a goal change made later does not
     * re-filter the options.
     */
    private var options: PersistentList<OviaLoginInterstitialRadioButton> = persistentListOf()
    /**
     * Compose MutableState makes composables that read the selection recompose when it changes.
     */
    private val selectedRadioButtonState: MutableState<OviaLoginInterstitialRadioButton> =
        mutableStateOf(OviaLoginInterstitialRadioButton.KEEP_CURRENT_GOAL)

    /**
     * The next event is posted only after the server update, the local mode write and the status
     * report call have all returned without throwing.
     */
    private fun sendAppModeUpdate() {
        viewModelScope.safeLaunch {
            repository.updateSelectedExperience(AppMode.OVIA.mode)
            config.setAppMode(AppMode.OVIA.mode)
            GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
            mutableProgress.value = ViewEvent.ShowContentEvent(NextClickedEvent.INSTANCE)
        }
    }

    init {
        // The postpartum option is hidden when that is already the current goal
        options =
            OviaLoginInterstitialRadioButton.entries.filter {
                // The filter reads the stored goal before the coroutine below refreshes it. For
                // example, if the stored goal is POSTPARTUM, the list has three entries even when
                // the repository returns a different goal.
                !(
                    it == OviaLoginInterstitialRadioButton.POSTPARTUM &&
                        config.fertilityGoal == FertilityGoal.POSTPARTUM.value
                    )
            }.toPersistentList()

        // Loads the current fertility goal into the config
        viewModelScope.safeLaunch(onError = { ex, event -> onLoadError(ex, event) }) {
            // This overwrites the stored goal, which goalStringResId reads afterwards.
            config.fertilityGoal = repository.getFertilityGoalValue()
            mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)
        }
    }

    private fun onLoadError(ex: Exception, event: BaseErrorType?) {
        // A failed load ends in the same Success state as a successful one, so the screen leaves
        // loading either way.
        mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)
    }

    fun setRadioButton(source: OviaLoginInterstitialRadioButton) {
        selectedRadioButtonState.value = source
    }

    fun goalStringResId(): Int {
        // The resource comes from the stored goal string, so it reflects the repository value only
        // once the load in init has written it.
        return FertilityGoal.parse(config.fertilityGoal).stringResId
    }

    fun radioButtons(): PersistentList<OviaLoginInterstitialRadioButton> = options

    fun selectedRadioButton(): OviaLoginInterstitialRadioButton = selectedRadioButtonState.value

    fun onRadioButtonSelected(model: OviaLoginInterstitialRadioButton) {
        // This routes through setRadioButton, so both entry points update the same Compose state.
        setRadioButton(model)
    }

    fun onNextClicked() {
        // The when covers all four entries. Keeping or choosing another goal goes through
        // sendAppModeUpdate, which posts NextClickedEvent once its calls finish. Postpartum and
        // pregnancy post the same event at once, without any mode update.
        when (selectedRadioButton()) {
            OviaLoginInterstitialRadioButton.KEEP_CURRENT_GOAL -> sendAppModeUpdate()

            OviaLoginInterstitialRadioButton.POSTPARTUM,
            OviaLoginInterstitialRadioButton.TRACK_PREGNANCY,
            -> {
                mutableProgress.value = ViewEvent.ShowContentEvent(NextClickedEvent.INSTANCE)
            }

            OviaLoginInterstitialRadioButton.CHOOSE_ANOTHER_GOAL -> sendAppModeUpdate()
        }
    }
}
