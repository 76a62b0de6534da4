/*
 * Wraps the parsed list of timeline alerts, empty when the field is absent.
 */
package com.britezo.ovia.timeline.datasource

import com.squareup.moshi.Json

class TimelineAlertResponseData(
    @Json(name = "218") val alerts: List<TimelineAlert> = emptyList()
)
