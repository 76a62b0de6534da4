/*
 * Pairs each swelling trend with a stored value from 1 to 4 and a text id. The declaration order
 * does not follow the values, so ordinal is not the value.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class Swelling(val value: Int, val text: Int) {
    THE_SAME(4, LogPageStyleIds.theSame),
    GETTING_BETTER(2, LogPageStyleIds.gettingBetter),
    GETTING_WORSE(3, LogPageStyleIds.gettingWorse),
    NO_SWELLING(1, LogPageStyleIds.noSwelling);

    companion object {
        const val SUBPID = 1
    }
}
