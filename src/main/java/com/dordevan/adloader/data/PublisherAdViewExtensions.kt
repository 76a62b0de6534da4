/*
 * Gives an ad view a string identifier made from its hash code.
 */
package com.dordevan.adloader.data

import com.google.android.gms.ads.doubleclick.PublisherAdView

fun PublisherAdView.uuid(): String = hashCode().toString()
