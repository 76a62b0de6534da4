/*
 * Runs the birth-control settings flow: a back stack of screens, the list of methods to choose
 * from, and stopping the current method on the server. Button handlers log an analytics event,
 * then either push a screen or send a one-off confirmation event through mutableProgress. Picking
 * a stop date stores it and calls stopBirthControl, which sends an update through restService. On
 * success it clears the saved method in config, publishes UpdateSuccessState and resets the stack.
 * On failure it goes through onError, which turns the exception into a RestError error state.
 */
package com.dordevan.fentavia.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.feature.toggles.FeatureToggleStore
import app.navigation.composables.BirthControlScreen
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.enums.BirthControlItem
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import text.epochMillisToUtcDate
import com.britezo.ovia.application.AppConfig
import retrofit2.HttpException
import java.time.format.DateTimeFormatter

class FentaViaViewModel(
    private val restService: OviaRestService,
    private val config: AppConfig,
    private val featureToggle: FeatureToggleStore,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel(UiState.Success(InitialState.instance)) {

    // Mode 2 opens on the current method, any other mode on the method list
    val destinations: SnapshotStateList<BirthControlScreen> = mutableStateListOf(if (savedStateHandle.get<Int>("mode") != 2) {
        BirthControlScreen.BirthControlMethods
    } else {
        BirthControlScreen.CurrentBirthControl
    })
    /**
     * Read once when the view model is built, so this val still holds the old method after
     * stopBirthControl sets config.birthControlMethod to null.
     */
    val currentMethod: BirthControlMethod? = config.birthControlMethod
    /**
     * The toggles are read on first access only, and later toggle changes do not alter the list.
     * PILL and IUD are always present. For example, with only toggle 4 on, the list is PILL, IUD,
     * IMPLANT, SHOT.
     */
    val methodItems by lazy {
        buildList {
            add(BirthControlItem.PILL)
            add(BirthControlItem.IUD)
            if (featureToggle.isToggle3Enabled()) {
                add(BirthControlItem.PATCH)
                add(BirthControlItem.RING)
            }
            if (featureToggle.isToggle4Enabled()) {
                add(BirthControlItem.IMPLANT)
                add(BirthControlItem.SHOT)
            }
        }
    }

    /**
     * Stays null until a stop date is chosen; a null value sends a null "start_date" in the
     * update.
     */
    private var stopDateMillis: Long? = null

    fun onNewMethodClicked() {
        Analytics.logEvent("CxnNewMethodXT")
        // The confirmation goes out as a one-off progress event rather than through mutableState,
        // so the current UiState is left unchanged.
        mutableProgress.value = ViewEvent.ShowContentEvent(ConfirmationAction.StartNewConfirmation.instance)
    }

    fun onAddMethodClicked() {
        Analytics.logEvent("CxnNewMethodXTy")
        navigateTo(BirthControlScreen.BirthControlMethods)
    }

    fun onStopClicked() {
        Analytics.logEvent("CxnStopXT")
        mutableProgress.value = ViewEvent.ShowContentEvent(ConfirmationAction.StopConfirmation.instance)
    }


    fun onStopDateSelected(millis: Long?) {
        Analytics.logEvent("CxnStopXTy")
        // The date is stored before the call because stopBirthControl reads it from this field,
        // not from a parameter.
        stopDateMillis = millis
        stopBirthControl()
    }

    /**
     * Only appends; restart is the one place that drops entries.
     */
    fun navigateTo(destination: BirthControlScreen) {
        destinations.add(destination)
    }

    /**
     * With no method set any more, the flow starts over from the method list.
     */
    private fun restart() {
        destinations.clear()
        destinations.add(BirthControlScreen.BirthControlMethods)
    }

    fun stopBirthControl() {
        // The millis become a UTC date at midnight, so the formatted text always ends in
        // "00:00:00". A null stopDateMillis short-circuits the whole chain to null.
        val date = stopDateMillis?.let { epochMillisToUtcDate(it) }
            ?.atStartOfDay()
            ?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

        viewModelScope.safeLaunch {
            val builder: UpdatableBuilder = UpdatableBuilder.Builder()
                .addBasicMappedProperty(
                    "1185",
                    mapOf(
                        "method" to 1,
                        "start_date" to date
                    )
                )
                .build()

            val response = restService.updateDataCoroutine(builder)
            if(response.isSuccess()) {
                // The config is cleared before the success state and the restart, so anything
                // reacting to either already sees no saved method.
                config.birthControlMethod = null

                mutableState.value = UiState.Success(UpdateSuccessState.instance)

                restart()
            } else {
                // A plain Exception is not an HttpException, so onError maps this case to
                // RestError(-1, null).
                onError(Exception(response.getErrorMessage()))
            }
        }
    }

    /**
     * typeOfError is not used here. Only an HttpException carries a response for
     * RestError.fromUnsuccessfulResponse; every other exception gets RestError(-1, null).
     */
    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        val errorResponse = if (e is HttpException) {
            RestError.fromUnsuccessfulResponse(e.response())
        } else {
            RestError(-1, null)
        }
        mutableState.value = UiState.Error(errorResponse)
    }

}
