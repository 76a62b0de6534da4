package hpe;

import android.app.Activity;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sets the injected members of a {@link HpeInterstitialActivity}. Each setter writes one field as
 * given.
 */
public abstract class HpeInterstitialActivityInjector {
    public static void setConfig(HpeInterstitialActivity instance, AppPreferences config) {
        instance.config = config;
    }

    public static void setLaunchHealthPlan(HpeInterstitialActivity instance,
            Function2<Activity, String, Unit> launchHealthPlan) {
        instance.launchHealthPlan = launchHealthPlan;
    }
}
