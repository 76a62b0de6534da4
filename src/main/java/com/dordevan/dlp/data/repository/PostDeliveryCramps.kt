/*
 * Pairs each post-delivery cramps level with a stored value from 1 to 4 and a text id.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class PostDeliveryCramps(val value: Int, val text: Int) {
    MILD(2, LogPageStyleIds.mild),
    MODERATE(3, LogPageStyleIds.moderate),
    SEVERE(4, LogPageStyleIds.severe),
    NONE(1, LogPageStyleIds.none)
}
