/*
 * Supplies the set of interstitials. It hands the seven interstitial and navigator dependencies to
 * OnboardingInterstitialSet.buildInterstitialSet and returns what that method builds. The set is
 * raw-typed, so element types are not checked here, and consumers receive whatever the builder
 * puts in.
 */
package app.interstitial;

import com.britezo.ovia.timeline.util.EmailVerificationInterstitial;
import com.britezo.ovia.timeline.util.GeneralDataProcessingConsentInterstitial;
import com.britezo.ovia.timeline.util.HpeInterstitial;
import com.britezo.ovia.timeline.util.InAppReviewInterstitial;
import com.britezo.ovia.timeline.util.LabcorpOnDemandPersonalizationInterstitial;
import com.britezo.ovia.timeline.util.NotificationPermissionInterstitial;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ui.nav.LoginInterstitialNavigator;

import java.util.Set;

public abstract class InterstitialSetProvider implements Provider {

    public static Set provide(OnboardingInterstitialSet onboardingInterstitialSet, GeneralDataProcessingConsentInterstitial generalDataProcessingConsentInterstitial, LoginInterstitialNavigator loginInterstitialNavigator, NotificationPermissionInterstitial notificationPermissionInterstitial, InAppReviewInterstitial inAppReviewInterstitial, HpeInterstitial hpeInterstitial, EmailVerificationInterstitial emailVerificationInterstitial, LabcorpOnDemandPersonalizationInterstitial labcorpOnDemandPersonalizationInterstitial) {
        // onboardingInterstitialSet receives every other parameter in the same order as provide
        // declares them. A null set makes checkNotNullFromProvides throw NullPointerException.
        return (Set) Preconditions.checkNotNullFromProvides(onboardingInterstitialSet.buildInterstitialSet(generalDataProcessingConsentInterstitial, loginInterstitialNavigator, notificationPermissionInterstitial, inAppReviewInterstitial, hpeInterstitial, emailVerificationInterstitial, labcorpOnDemandPersonalizationInterstitial));
    }
}
