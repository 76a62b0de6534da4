/*
 * Wraps the InTheWombData list that Moshi parses from the "1168" key; other code can only read it.
 */
package com.britezo.ovia.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class InTheWombResponse {
    @Json(name = "1168")
    var data: List<InTheWombData>? = null
        private set
}
