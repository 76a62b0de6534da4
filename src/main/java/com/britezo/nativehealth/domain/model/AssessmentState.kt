/*
 * Holds assessment progress as a percentage from JSON "completed"; only exactly 100 counts as
 * completed.
 */
package com.britezo.nativehealth.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AssessmentState(
    @Json(name = "completed")
    val completedPercents: Int = 0
) {
    val isCompleted: Boolean
        get() = completedPercents == 100
}
