// Stand-in for the Localytics analytics SDK (com.localytics.android): no analytics service is reachable, so nothing is sent.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * A session that is opened while an activity of the app is in front and closed when none is.
 * Tagged events and the push key stay on the device: they are logged and dropped.
 */
public class LocalyticsAmpSession {
    private static final String TAG = "Localytics";

    private final Context context;
    private boolean open;

    public LocalyticsAmpSession(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public void registerPush(String pushKey) {
        Log.d(TAG, "registerPush: no analytics service for " + context.getPackageName() + ", push not registered");
    }

    public void tagEvent(String event) {
        tagEvent(event, null);
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "tagEvent(" + event + ", " + attributes + ") in " + (open ? "open" : "closed") + " session: no analytics service, not sent");
    }
}
