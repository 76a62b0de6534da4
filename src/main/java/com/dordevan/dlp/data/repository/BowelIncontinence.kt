/*
 * Yes/no answers for bowel incontinence, pairing codes 1 and 2 with text ids.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.LogPageStyleIds

enum class BowelIncontinence(val value: Int, val text: Int) {
    YES(1, LogPageStyleIds.yes),
    NO(2,LogPageStyleIds.no);

    companion object {
        const val SUBPID = 2
    }

}
