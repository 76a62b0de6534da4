/*
 * Picks at most one interstitial per controller instance, asking each injected host in set
 * iteration order whether it should show on screens 1, 2 or 3 and registering the first that
 * agrees.
 */
package com.britezo.ovia.timeline.util

class InterstitialsController(
    private val interstitials: @JvmSuppressWildcards Set<TimelineHost>,
    private val interstitialScreen: TimelineHostRegistrar
) {
    private var hasInterstitialDisplayed: Boolean = false

    suspend fun showInterstitials(screen: Int) {
        when (screen) {
            1,
            2,
            3 -> {
                for (interstitial in interstitials) {
                    // Once a host is chosen, the short-circuit skips later shouldShow calls, so
                    // their side effects do not run.
                    if (!hasInterstitialDisplayed &&
                        interstitial.shouldShow(screen)
                    ) {
                        hasInterstitialDisplayed = true
                        interstitialScreen.setHost(interstitial)
                    }
                }
            }
        }
    }
}
