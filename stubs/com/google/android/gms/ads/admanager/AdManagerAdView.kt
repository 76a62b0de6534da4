// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A view for one ad of an ad unit; with no ad service it stays empty. */
class AdManagerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var adUnitId: String = ""

    var isPaused: Boolean = false
        private set

    var isDestroyed: Boolean = false
        private set

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    /** Drops the ad's content; the view shows nothing from now on. */
    fun destroy() {
        removeAllViews()
        isDestroyed = true
    }
}
