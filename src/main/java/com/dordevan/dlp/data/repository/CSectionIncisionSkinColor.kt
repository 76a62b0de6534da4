/*
 * Incision skin colors, each pairing a subpid from 1 (USUAL) to 5 (YELLOW_GREEN) with a text id.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class CSectionIncisionSkinColor(val subpid: Int, val text: Int) {
    USUAL(1, LogPageStyleIds.usual),
    PINK(2, LogPageStyleIds.pink),
    RED(3, LogPageStyleIds.red),
    PURPLE(4, LogPageStyleIds.purple),
    YELLOW_GREEN(5, LogPageStyleIds.yellowGreen),
}
