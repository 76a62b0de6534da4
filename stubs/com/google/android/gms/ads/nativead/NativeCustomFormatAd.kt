// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads.nativead

/** A native ad of a custom format: its text assets by name. */
interface NativeCustomFormatAd {
    fun getText(assetName: String): CharSequence?
}
