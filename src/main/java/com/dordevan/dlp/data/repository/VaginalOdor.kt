/*
 * Two odor options: NONE with code 1 and STRONG with code 2, with STRONG declared first.
 */
package com.dordevan.dlp.data.repository

import androidx.annotation.StringRes
import com.dordevan.dlp.LogPageStyleIds

enum class VaginalOdor(val value: Int, @StringRes val text: Int){
    STRONG(2, LogPageStyleIds.odorStrong),
    NONE(1, LogPageStyleIds.odorNone);

    companion object{
        const val KEY = "odor"
    }
}
