/*
 * Drainage types for a C-section incision, each pairing a subpid from 20 to 23 with a text id.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class CSectionIncisionDrainage(val subpid: Int, val text: Int) {
    RED_BLOOD(20, LogPageStyleIds.redBlood),
    BROWN_PINK_BLOOD(21, LogPageStyleIds.brownPinkBlood),
    CLEAR(22, LogPageStyleIds.clear),
    YELLOW_GREEN_PUS(23, LogPageStyleIds.yellowGreenPus),
}
