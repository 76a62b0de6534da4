/*
 * Pain levels coded 1 (NONE) to 4 (SEVERE); NONE is declared last, so ordinals differ from codes.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class CSectionIncisionPain(val value: Int, val text: Int) {
    MILD(2, LogPageStyleIds.mild),
    MODERATE(3, LogPageStyleIds.moderate),
    SEVERE(4, LogPageStyleIds.severe),
    NONE(1, LogPageStyleIds.none)
}
