package injection;

import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity;

/**
 * Injector that HpeInterstitialBaseActivity casts its activity component to.
 */
public interface HpeInterstitialActivityInjector {
    void inject(HpeInterstitialActivity hpeInterstitialActivity);
}
