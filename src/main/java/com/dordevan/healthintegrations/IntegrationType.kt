package com.dordevan.healthintegrations

/**
 * The health platforms the app syncs with; the names travel in job and work inputs.
 */
enum class IntegrationType {
    GOOGLE_FIT,
    HEALTH_CONNECT,
}
