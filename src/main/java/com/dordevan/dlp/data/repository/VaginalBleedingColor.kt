/*
 * Lists the four bleeding colours, each with a code from 1 to 4, a string resource for its label
 * and a shared key constant.
 */
package com.dordevan.dlp.data.repository

import androidx.annotation.StringRes
import com.dordevan.dlp.LogPageStyleIds

enum class VaginalBleedingColor(val value: Int, @StringRes val text: Int){
    RED(1, LogPageStyleIds.bleedingColorRed),
    PINK_BROWN(2, LogPageStyleIds.bleedingColorPinkBrown),
    WHITE(3, LogPageStyleIds.bleedingColorWhite),
    YELLOW_GREEN(4, LogPageStyleIds.bleedingColorYellowGreen);

    companion object{
        const val KEY = "color"
    }
}
