package timeline;

import com.britezo.ovia.timeline.util.EmailVerificationInterstitial;
import com.britezo.ovia.timeline.util.GeneralDataProcessingConsentInterstitial;
import com.britezo.ovia.timeline.util.HpeInterstitial;
import com.britezo.ovia.timeline.util.InAppReviewInterstitial;
import com.britezo.ovia.timeline.util.NotificationPermissionInterstitial;

import java.util.Set;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Passes the five interstitials to the source's items() in this fixed order and returns the result
 * through Preconditions.checkNotNullFromProvides. The Set is raw, so its element type is not checked at compile time.
 */
public abstract class TimelineItemsProvider implements Provider {
    public static Set timelineItems(TimelineItemsSource timelineItemsSource,
                                    NotificationPermissionInterstitial notificationPermissionInterstitial,
                                    InAppReviewInterstitial ratingInterstitial,
                                    HpeInterstitial hpeInterstitial,
                                    GeneralDataProcessingConsentInterstitial gdpcInterstitial,
                                    EmailVerificationInterstitial emailVerificationInterstitial) {
        return Preconditions.checkNotNullFromProvides(timelineItemsSource.items(
                notificationPermissionInterstitial,
                ratingInterstitial,
                hpeInterstitial,
                gdpcInterstitial,
                emailVerificationInterstitial
        ));
    }
}
