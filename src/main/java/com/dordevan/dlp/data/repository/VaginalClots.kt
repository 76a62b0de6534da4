/*
 * Lists clot sizes with numeric codes and label resources; NONE is declared last but has the
 * lowest code, 1, so code order and declaration order differ.
 */
package com.dordevan.dlp.data.repository

import androidx.annotation.StringRes
import com.dordevan.dlp.LogPageStyleIds

enum class VaginalClots(val value: Int, @StringRes val text: Int){
    SMALL(2, LogPageStyleIds.clotsSmall),
    MEDIUM(3, LogPageStyleIds.clotsMedium),
    LARGE(4, LogPageStyleIds.clotsLarge),
    NONE(1, LogPageStyleIds.noneOption);

    companion object{
        const val KEY = "clots"
    }
}
