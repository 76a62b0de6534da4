// Stand-in for the Localytics analytics SDK (com.localytics.android): opens and closes the session as the app's activities come and go.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps the session open while at least one activity of the app is resumed. */
public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final LocalyticsAmpSession session;
    private int resumed;

    public LocalyticsActivityLifecycleCallbacks(LocalyticsAmpSession session) {
        this.session = session;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        session.open();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = Math.max(0, resumed - 1);
        if (resumed == 0) {
            session.close();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
