/*
 * Pairs each bleeding amount with a stored value from 1 to 4 and a text id, declared from the
 * highest value down to the lowest.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class VaginalBleedingAmount(val value: Int, val text: Int) {
    HEAVY(4, LogPageStyleIds.heavy),
    MODERATE(3, LogPageStyleIds.moderate),
    LIGHT(2, LogPageStyleIds.light),
    NONE(1, LogPageStyleIds.none);

    companion object {
        const val KEY = "amount"
    }
}
