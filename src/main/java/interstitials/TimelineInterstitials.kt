package interstitials

import com.britezo.ovia.timeline.util.InterstitialsController
import com.britezo.ovia.timeline.util.TimelineHostRegistrar

/**
 * The interstitials a timeline screen may show over itself (consent, email verification,
 * permission prompts, ...), chosen by its InterstitialsController.
 */
interface TimelineInterstitials {
    /**
     * Builds the controller for one timeline screen; the chosen interstitial is handed to the
     * registrar (the screen) to be shown.
     */
    fun interface Factory {
        fun create(registrar: TimelineHostRegistrar): InterstitialsController
    }
}
