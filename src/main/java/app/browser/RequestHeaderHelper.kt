/*
 * Logs a URL event through the EventTracker with a copy of any given attributes plus an
 * ovia-requested-with entry.
 */
package app.browser

import java.util.HashMap

class RequestHeaderHelper(private val view: EventTracker) {
    fun sendWithHeader(
        url: String, headerValue: String, trackAttributes: Map<String, String>?
    ) {
        val attrs: MutableMap<String, String> = HashMap()
        trackAttributes?.let { attrs.putAll(it) }
        // Set after the copy, so this value replaces a caller attribute with the same key.
        attrs["ovia-requested-with"] = headerValue
        view.logEvent(url, attrs)
    }
}
