// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): no ad service is reachable, so no ad ever loads.
package com.google.android.gms.ads

/** Why an ad did not load. */
class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"
}
