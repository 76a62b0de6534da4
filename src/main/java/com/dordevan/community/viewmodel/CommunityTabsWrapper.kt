package com.dordevan.community.viewmodel

import app.state.CommunityTabsState
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Success data of HomeViewModel once both community lists are loaded: the inbox and posts tabs.
 */
data class CommunityTabsWrapper(val state: CommunityTabsState) : ViewModelState
