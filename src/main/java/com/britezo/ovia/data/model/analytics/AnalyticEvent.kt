package com.britezo.ovia.data.model.analytics

/**
 * An AppsFlyer event held back while tracking consent is unknown; AppPreferences stores it as
 * JSON and the tracker replays it once consent is given.
 */
data class AnalyticEvent(
    val eventName: String,
    val params: Map<String, String>
)
