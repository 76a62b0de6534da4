/*
 * Adds ad helpers: a text asset read as a string, empty when missing, and an id taken from the
 * ad's hash code.
 */
package com.dordevan.adloader.data

import com.google.android.gms.ads.formats.NativeCustomTemplateAd

fun NativeCustomTemplateAd.getTextAsString(assetName: String): String =
    getText(assetName)?.toString().orEmpty()

fun NativeCustomTemplateAd.id() = hashCode()
