/*
 * Collects the search and create-post flows of activityViewModel, logging an analytics event and
 * opening the named screen for every emission.
 */
package com.dordevan.community.ui

import app.analytics.Analytics
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.observeEvents(fragment: CommunityHomeFragment) {
    // Each collect suspends while collecting, so each flow needs its own launch to be collected
    // concurrently.
    launch {
        fragment.activityViewModel.searchFlow.collect {
            Analytics.logEvent("CommunitySearchView")
            BaseFragmentHolderActivity.launch(fragment.requireContext(), "CommunitySearchFragment")
        }
    }
    launch {
        fragment.activityViewModel.createPostFlow.collect {
            Analytics.logEvent("CommunityPlusTapped")
            BaseFragmentHolderActivity.launch(fragment.requireContext(), "CommunityAudienceFragment")
        }
    }
}
