/*
 * Gathers seven onboarding interstitials, each built elsewhere and passed in, into one read-only
 * set of TimelineHost values. This only compiles because every argument type, including the login
 * navigator, is a TimelineHost. The set iterates in argument order, so a consumer walking it sees
 * the consent step first and the personalization step last. Arguments that are equal objects
 * collapse into a single entry. The class holds no state, so the builder can be called any number
 * of times.
 */
package app.interstitial

import com.britezo.ovia.timeline.util.EmailVerificationInterstitial
import com.britezo.ovia.timeline.util.GeneralDataProcessingConsentInterstitial
import com.britezo.ovia.timeline.util.HpeInterstitial
import com.britezo.ovia.timeline.util.InAppReviewInterstitial
import com.britezo.ovia.timeline.util.LabcorpOnDemandPersonalizationInterstitial
import com.britezo.ovia.timeline.util.NotificationPermissionInterstitial
import com.britezo.ovia.timeline.util.TimelineHost
import ui.nav.LoginInterstitialNavigator

class OnboardingInterstitialSet {

    fun buildInterstitialSet(
        generalDataProcessingConsentInterstitial: GeneralDataProcessingConsentInterstitial,
        oviaLoginInterstitial: LoginInterstitialNavigator,
        notificationPermissionInterstitial: NotificationPermissionInterstitial,
        inAppReviewInterstitial: InAppReviewInterstitial,
        hpeInterstitial: HpeInterstitial,
        emailVerificationInterstitial: EmailVerificationInterstitial,
        labcorpPersonalizationInterstitial: LabcorpOnDemandPersonalizationInterstitial
    ): Set<TimelineHost> {
        return setOf(
            generalDataProcessingConsentInterstitial,
            oviaLoginInterstitial,
            notificationPermissionInterstitial,
            inAppReviewInterstitial,
            hpeInterstitial,
            emailVerificationInterstitial,
            labcorpPersonalizationInterstitial
        )
    }
}
