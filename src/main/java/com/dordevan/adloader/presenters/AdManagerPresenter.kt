package com.dordevan.adloader.presenters

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener

/**
 * Requests ads of one ad unit and hands each loaded view to its loaded-listener, and load results
 * to its ad listener; null clears a listener (NativeStyleAdLoader.detachPresenter).
 */
interface AdManagerPresenter {
    fun setAdManagerAdViewOnLoadedListener(listener: OnAdManagerAdViewLoadedListener?)

    fun setAdOnLoadListener(listener: AdListener?)

    fun loadAd(adUnit: String, slotBased: Boolean, isPopUp: Boolean, manualTracking: Boolean)
}
