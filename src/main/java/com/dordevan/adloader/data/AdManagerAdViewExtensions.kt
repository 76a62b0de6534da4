/*
 * Extension giving an ad view a string key from its hash code.
 */
package com.dordevan.adloader.data

import com.google.android.gms.ads.admanager.AdManagerAdView

internal fun AdManagerAdView.uuid(): String =  hashCode().toString()
