package com.dordevan.healthintegrations

/**
 * Strings of the Health Connect screens, by name.
 */
object HealthConnectStrings {
    val headerDescription = R.string.health_connect_header_description
    val samePageTitle = R.string.health_connect_same_page_title
    val samePageHighlight = R.string.health_connect_same_page_highlight
    val installMessage = R.string.health_connect_install_message
}
