/*
 * Pairs a media event type with the properties sent along with it.
 */
package app.media.analytics

import com.dordevan.media.events.MediaEventType

data class MediaEvent(
        val eventType: MediaEventType,
        val properties: Map<String, Any>,
)
