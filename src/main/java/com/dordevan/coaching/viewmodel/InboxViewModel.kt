/*
 * Loads inbox data and publishes it as UI state, starting as soon as the view model is created. A
 * user-triggered reload first shows pull-to-refresh progress. It then shows either the result's
 * fallback error or an InboxUiModel.
 */
package com.dordevan.coaching.viewmodel

import androidx.lifecycle.viewModelScope
import com.dordevan.coaching.data.repository.InboxRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import uimodel.InboxUiModel

class InboxViewModel(private val inboxRepository: InboxRepository) : AbstractViewModel() {

  init {
    loadData()
  }

  fun loadData(onUserAction: Boolean = false) =
      viewModelScope.safeLaunch {
        if (onUserAction) {
          mutableState.value = UiState.Success(PullToRefreshProgressShown)
        }
        val result = inboxRepository.fetchInboxData()
        if (result.hasError) {
          mutableState.value = UiState.Error(result.fallbackError)
        } else {
          // toList takes the repository's senders as they are at this point.
          val dto = InboxUiModel(result, senders = inboxRepository.senders.toList())
          mutableState.value = UiState.Success(InboxDataLoaded(dto))
        }
      }
}
