/*
 * Sensations at a C-section incision, each pairing a subpid from 40 to 44 with a text id.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class CSectionIncisionFeel(val subpid: Int, val text: Int) {
    NUMBNESS(40, LogPageStyleIds.numbness),
    ITCHY(41, LogPageStyleIds.itchy),
    SORE(42, LogPageStyleIds.sore),
    HOT(43, LogPageStyleIds.hot),
    FEELING_FINE(44, LogPageStyleIds.feelingFine);
}
