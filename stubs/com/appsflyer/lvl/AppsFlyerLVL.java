package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for the licence-verification plug-in of the AppsFlyer SDK (served by no registry here), with the one
 * call the served SDK makes. There is no licence server: every check is refused.
 */
public final class AppsFlyerLVL {

    private AppsFlyerLVL() {
    }

    /** Receives the outcome of {@link #checkLicense}. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("No licence server: the check is refused"));
    }
}
