// Stand-in for the Helpshift support SDK (com.helpshift, SDK X generation), which no registry serves: no support service is reachable.
package com.helpshift

/** Hears the SDK's events (by name, with their data) and authentication failures. */
interface HelpshiftEventsListener {
    fun onEventOccurred(eventName: String, data: Map<String, Any?>?)

    fun onUserAuthenticationFailure(reason: HelpshiftAuthenticationFailureReason?)
}
