package com.dordevan.coaching.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import uimodel.InboxUiModel

/**
 * Success data of InboxViewModel: the inbox finished loading with this content.
 */
data class InboxDataLoaded(val model: InboxUiModel) : ViewModelState

/**
 * Success data of InboxViewModel while a refresh the user pulled for is running.
 */
data object PullToRefreshProgressShown : ViewModelState
