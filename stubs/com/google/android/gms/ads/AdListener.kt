// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads

/** Hears how loading an ad went. */
abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
