// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads.formats

/** A native ad of a custom template: its text assets by name. */
interface NativeCustomTemplateAd {
    fun getText(assetName: String): CharSequence?
}
