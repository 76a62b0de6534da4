package com.dordevan.community.ui

import app.analytics.Analytics
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns right away; the collectors run until this scope is cancelled.
 */
internal suspend fun CoroutineScope.observeEvents(fragment: CommunityHomeFragment) {
    // One launch per flow, since collect suspends and would block the next.
    launch {
        fragment.activityViewModel.searchClicks.collect {
            Analytics.logEvent("CommunitySearchView")
            BaseFragmentHolderActivity.start(fragment.requireContext(), "CommunitySearchFragment")
        }
    }
    launch {
        fragment.activityViewModel.addClicks.collect {
            Analytics.logEvent("CommunityPlusTapped")
            BaseFragmentHolderActivity.start(fragment.requireContext(), "CommunityAudienceFragment")
        }
    }
}
