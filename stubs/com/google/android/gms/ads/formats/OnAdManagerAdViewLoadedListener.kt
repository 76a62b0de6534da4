// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.admanager.AdManagerAdView

/** Hears that an ad view has loaded its ad. */
interface OnAdManagerAdViewLoadedListener {
    fun onAdManagerAdViewLoaded(adManagerAdView: AdManagerAdView)
}
