package app.media.analytics

/**
 * Receives the events a media player's tracker dispatches.
 */
interface MediaEventListener {
    fun onEvent(event: MediaEvent)
}
