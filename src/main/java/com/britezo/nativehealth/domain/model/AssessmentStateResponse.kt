/*
 * Wraps the optional assessment state that Moshi reads from the JSON key "3900".
 */
package com.britezo.nativehealth.domain.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class AssessmentStateResponse(
    @Json(name = "3900")
    val state: AssessmentState?
)
