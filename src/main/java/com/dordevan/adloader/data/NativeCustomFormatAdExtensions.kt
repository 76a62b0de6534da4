/*
 * Extensions for custom-format native ads: an integer key from the hash code, and text assets as
 * strings.
 */
package com.dordevan.adloader.data

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

internal fun NativeCustomFormatAd.id(): Int =  hashCode()

/**
 * A missing asset, where getText returns null, becomes an empty string rather than null.
 */
internal fun NativeCustomFormatAd.getTextAsString(assetName: String): String =
    this.getText(assetName)?.toString() ?: ""
