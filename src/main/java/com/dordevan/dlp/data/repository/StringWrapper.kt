/*
 * Extension that turns any string into a ServerString label provider.
 */
package com.dordevan.dlp.data.repository

fun String.wrap(): LogPageLabelProvider = ServerString(this)
