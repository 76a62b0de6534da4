/*
 * Perineal pain levels coded 1 to 4, with NONE as 1 even though it is declared last; the recovery
 * form sends the code under pid 592.
 */
package com.dordevan.dlp.data.repository

import androidx.annotation.StringRes
import com.dordevan.dlp.LogPageStyleIds

enum class VaginalPerinealPain(val value: Int, @StringRes val text: Int) {
    MILD(2, LogPageStyleIds.painMild),
    MODERATE(3, LogPageStyleIds.painModerate),
    SEVERE(4, LogPageStyleIds.painSevere),
    NONE(1, LogPageStyleIds.noneOption),
}
