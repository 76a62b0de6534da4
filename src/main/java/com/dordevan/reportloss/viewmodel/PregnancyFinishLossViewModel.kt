/*
 * Drives the last step of reporting a loss: it restores the loss date from saved state, shows it,
 * and lets the user dismiss or reset the account. resetAccount sends one update to the server in
 * viewModelScope. On success it sets two local preference flags and emits a confirmed event.
 * Otherwise it shows the date again and emits a cancelled event.
 */
package com.dordevan.reportloss.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import kotlinx.coroutines.launch

class PregnancyFinishLossViewModel(
    private val restService: OviaRestService,
    private val config: AppPreferences,
    savedStateHandle: SavedStateHandle,
) : AbstractViewModel() {
    private var lossDate: String = ""

    init {
        // If the "lossDate" key is missing, the date is an empty string.
        lossDate = savedStateHandle["lossDate"] ?: ""
        mutableState.value = UiState.Success(NicknameEvent(lossDate))
    }

    fun dismiss() {
        mutableProgress.value = ViewEvent.ShowContentEvent(ReportLossDismissedEvent.INSTANCE)
    }

    fun resetAccount() {
        viewModelScope.launch {
            val builder = UpdatableBuilder.Builder()
                .addBasicTimestampProperty("161", 1, false)
                .build()
            if (restService.updateDataCoroutine(builder).isSuccess()) {
                // Preferences change only after the server accepts the update, so a failed call
                // leaves both flags as they were.
                config.setMiscarriageState(true)
                config.setAccountReset(true)
                mutableProgress.value = ViewEvent.ShowContentEvent(ReportLossConfirmedEvent.INSTANCE)
            } else {
                mutableState.value = UiState.Success(NicknameEvent(lossDate))
                mutableProgress.value = ViewEvent.ShowContentEvent(ReportLossCancelledEvent.INSTANCE)
            }
        }
    }
}
