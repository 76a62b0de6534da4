/*
 * Decides when to show a rotating HPE interstitial and which form it opens, using persisted
 * counters of shows, app launches and declined opportunities. shouldShow gates on those counters
 * and remote config, counting each declined chance, and attachActivity picks the form, then resets
 * opportunities and counts the show.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity
import app.config.RemoteConfig
import timber.log.Timber

class HpeInterstitial(
    private val configuration: AppPreferences,
    private val remoteConfig: RemoteConfig
) : TimelineHost {

    override fun attachActivity(activity: Activity) {
        val hpeInterstitialShows = configuration.hpeInterstitialShows
        val interstitialOrderSize = remoteConfig.interstitialOrder.size
        // Cycles through the remote order by show count, e.g. 5 prior shows with 3 entries gives
        // index 2.
        val which = hpeInterstitialShows.mod(interstitialOrderSize)
        val form = remoteConfig.interstitialOrder[which]
        HpeInterstitialActivity.start(activity, form)
        configuration.resetHpeInterstitialOpportunities()
        configuration.incrementHpeInterstitialShows()
    }

    override suspend fun shouldShow(screen: Int): Boolean {
        val hpeShows = configuration.hpeInterstitialShows
        val launches = configuration.appLaunchCount
        val opportunities = configuration.hpeInterstitialOpportunities
        val isUserEnt = configuration.isUserEnt

        var eligible = false
        if (!isUserEnt &&
            !configuration.isHpeFormSubmitted &&
            hpeShows < 10 &&
            launches >= 10 &&
            remoteConfig.displayInterval != -1
        ) {
            // The first show needs no spacing; later ones need displayInterval declined checks
            // since the last show, e.g. with interval 3 the fourth check after a show succeeds.
            if (hpeShows == 0 || opportunities >= remoteConfig.displayInterval) {
                eligible = true
            } else {
                Timber.tag("HpeInterstitial")
                    .d("hpe interstitial had the opportunity to show, but was not at the right interval")
                configuration.incrementHpeInterstitialOpportunities()
            }
        }
        return eligible
    }

    companion object
}
