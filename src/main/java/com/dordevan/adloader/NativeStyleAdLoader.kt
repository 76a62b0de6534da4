/*
 * Keeps loaded Ad Manager banner views in per-ad-unit queues and hands them out to callers keyed
 * by an id. loadAd registers this singleton as the presenter's listeners and starts a load.
 * onAdManagerAdViewLoaded then appends the view, stamped with its load time and an empty id, and
 * fires and drops any callback waiting on that unit. getAd purges views over an hour old, then
 * returns the view already bound to the id or binds the first free one. Lifecycle pause and resume
 * are forwarded to every queued view.
 */
package com.dordevan.adloader

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.dordevan.adloader.presenters.AdManagerPresenter
import ads.AdLoadCallback
import ads.QueuedAd
import timber.log.Timber
import java.time.Duration
import java.time.LocalDateTime

object NativeStyleAdLoader : AdListener(), OnAdManagerAdViewLoadedListener, DefaultLifecycleObserver {
    /**
     * Each QueuedAd carries its view, load time and flowId; an empty flowId means no caller has
     * claimed that view yet.
     */
    private val queuesByAdUnit = mutableMapOf<String, MutableList<QueuedAd>>()
    /**
     * Holds at most one callback per ad unit; a later putCallback for the same unit replaces the
     * earlier one.
     */
    private var callbacksByAdUnit = mutableMapOf<String, AdLoadCallback>()

    /**
     * Fires once: the callback is removed after onAdLoaded, so later loads for the unit notify
     * nothing until a new callback is put.
     */
    private fun notifyCallback(adUnit: String){
        synchronized(NativeStyleAdLoader){
            callbacksByAdUnit[adUnit]?.let {
                it.onAdLoaded()
                callbacksByAdUnit.remove(adUnit)
                Timber.tag("OVIA_ADS").d("Callback notified")
            }
        }
    }

    /**
     * A null callback leaves any callback already stored for the unit untouched.
     */
    private fun putCallback(adUnit: String, adLoadCallback: AdLoadCallback?){
        adLoadCallback?.let {
            synchronized(NativeStyleAdLoader){
                callbacksByAdUnit[adUnit] = it
            }
        }
    }

    /**
     * Also drops the unit's pending callback, but only when a queue exists for that unit.
     */
    fun destroyAdsFor(adUnit: String) {
        Timber.tag("OVIA_ADS").d("destroy: Destroying all ads in queue for $adUnit")
        val queue = queuesByAdUnit[adUnit]
        queue?.let {
            it.forEach { ad ->
                ad.adManagerAdView.destroy()
            }
            it.clear()
            queuesByAdUnit.remove(adUnit)
            callbacksByAdUnit.remove(adUnit)
        }
    }

    fun destroyAll() {
        Timber.tag("OVIA_ADS").d("destroyAll: Destroying all ads and clearing queue")
        queuesByAdUnit.values.forEach { queue ->
            queue.forEach { ad ->
                ad.adManagerAdView.destroy()
            }
            queue.clear()
        }
        queuesByAdUnit.clear()
        callbacksByAdUnit.clear()
    }

    /**
     * Returns null when the unit has no queue, or when every remaining view is claimed by other
     * ids.
     */
    fun getAd(adUnit: String, id: String, reset: Boolean = false): AdManagerAdView? {
        val queue = queuesByAdUnit[adUnit] ?: return null
        var retAd: AdManagerAdView? = null

        // Age is truncated to whole hours, so a view loaded at 10:00 is kept at 10:59 (0 hours)
        // and destroyed at 11:05 (1 hour). Because filter builds a separate list, removing from
        // queue inside forEach does not disturb the iteration.
        queue.filter { Duration.between(it.dateLoaded, LocalDateTime.now()).toHours() >= 1L }
            .forEach {
                Timber.tag("OVIA_ADS").d("getAd: Removing stale ad ${it.adManagerAdView.id}")
                it.adManagerAdView.destroy()
                queue.remove(it)
            }

        // reset destroys every claimed view, including one bound to this id, so the caller then
        // gets a free view or null.
        if (reset) {
            queue.filter { it.flowId.isNotEmpty() }
                .forEach {
                    it.adManagerAdView.destroy()
                    queue.remove(it)
                }
        }

        if (queue.isNotEmpty()) {
            Timber.tag("OVIA_ADS").d("getAd: Seeing if an ad is in the queue with ID $id")
            // A view already bound to this id is returned again, so repeated calls with the same
            // id get the same view.
            queue.find { it.flowId == id }?.let {
                Timber.tag("OVIA_ADS").d("getAd: Found an ad, returning it")
                return it.adManagerAdView as AdManagerAdView?
            }

            // Otherwise the first unclaimed view in load order is bound to id and stays in the
            // queue, counting as used for any other id.
            for ((index, ad) in queue.withIndex()) {
                if (ad.flowId.isEmpty()) {
                    Timber.tag("OVIA_ADS").d("getAd: Returning an ad not associated with an ID from position $index")
                    ad.associateWithId(id)
                    return ad.adManagerAdView as AdManagerAdView?
                }
            }

            Timber.tag("OVIA_ADS").d("getAd: Returning null because all ads are used")
        } else {
            Timber.tag("OVIA_ADS").d("getAd: Queue is empty")
        }

        return retAd
    }

    /**
     * Claimed views count too, so true does not mean getAd will return a view for a new id.
     */
    fun hasAds(adUnit: String): Boolean = queuesByAdUnit[adUnit]?.isNotEmpty() ?: false

    fun loadAd(adUnit: String, adManagerPresenter: AdManagerPresenter, slotBased: Boolean, manualTracking: Boolean = false, adLoadCallback: AdLoadCallback? = null) {
        // Prevent calling this logic if the ad unit is empty
        if(adUnit.isEmpty())
            return

        putCallback(adUnit, adLoadCallback)

        if (!queuesByAdUnit.containsKey(adUnit)) {
            queuesByAdUnit[adUnit] = mutableListOf()
        }

        Timber.tag("OVIA_ADS").d("Loading an ad with ad unit $adUnit & manual impression is $manualTracking")
        // Both listeners point at this shared object, so results from any presenter land in the
        // common queues until detachPresenter clears them.
        adManagerPresenter.setAdManagerAdViewOnLoadedListener(this)
        adManagerPresenter.setAdOnLoadListener(this)
        adManagerPresenter.loadAd(adUnit, slotBased, false, manualTracking)
    }

    fun detachPresenter(adManagerPresenter: AdManagerPresenter) {
        adManagerPresenter.setAdOnLoadListener(null)
        adManagerPresenter.setAdManagerAdViewOnLoadedListener(null)
    }

    /**
     * Failures are only logged; a stored callback stays in place and is not notified.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Timber.tag("OVIA_ADS").d("onAdFailedToLoad: $adError")
    }

    override fun onAdManagerAdViewLoaded(adManagerAdView: AdManagerAdView) {
        // Creates the queue if it is missing, for example after destroyAdsFor removed it while a
        // load was still running; the view is filed under its own adUnitId.
        if (!queuesByAdUnit.containsKey(adManagerAdView.adUnitId)) {
            Timber.tag("OVIA_ADS").d("onAdLoaded: Creating queue for '${adManagerAdView.adUnitId}'")
            queuesByAdUnit[adManagerAdView.adUnitId] = mutableListOf()
        }

        val queue = queuesByAdUnit[adManagerAdView.adUnitId]
        Timber.tag("OVIA_ADS").d("onAdLoaded: Adding ad to queue '${adManagerAdView.adUnitId}'")
        queue?.add(QueuedAd(adManagerAdView, LocalDateTime.now(), ""))
        notifyCallback(adManagerAdView.adUnitId)
    }

    /**
     * Pause and resume reach every queued view across all units, whether claimed or not.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Timber.tag("OVIA_ADS").d("onPause: Pausing all ads in queue")
        queuesByAdUnit.values.forEach { queue ->
            queue.forEach {
                it.adManagerAdView.pause()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Timber.tag("OVIA_ADS").d("onResume: Resuming all ads in queue")
        queuesByAdUnit.values.forEach { queue ->
            queue.forEach {
                it.adManagerAdView.resume()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Queued ads are not destroyed here
    }
}
