/*
 * Sends analytics events to Localytics. start creates the session, registers lifecycle callbacks
 * on the application and, when a key is given, registers push. Until start runs, every tag method
 * does nothing because the session is null. Tag calls with an empty name or missing attributes are
 * dropped.
 */
package com.britezo.polonium.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.localytics.android.LocalyticsAmpSession;

import java.util.HashMap;
import java.util.Map;

public class LocalyticsStrategy implements AnalyticsStrategy {

    private Context context;

    private LocalyticsAmpSession session;

    private String pushKey;

    public LocalyticsStrategy(Context context, String pushKey) {
        this.context = context;
        this.pushKey = pushKey;
    }

    /**
     * Leaves the session and the registered callbacks in place.
     */
    @Override
    public void stop() {

    }

    @Override
    public void start() {
        this.session = new LocalyticsAmpSession(context);
        final LocalyticsActivityLifecycleCallbacks callbacks = new LocalyticsActivityLifecycleCallbacks(session);
        ((Application) context).registerActivityLifecycleCallbacks(callbacks);
        // Push registration is skipped when the key is null or empty.
        if (!TextUtils.isEmpty(pushKey)) {
            session.registerPush(pushKey);
        }
    }

    @Override
    public void tagEvent(String name) {
        if (session != null && !TextUtils.isEmpty(name)) {
            session.tagEvent(name);
        }
    }

    @Override
    public void tagEventWithAttributes(String name, Map<String, String> attributes) {
        if (session != null && !TextUtils.isEmpty(name) && attributes != null) {
            session.tagEvent(name, attributes);
        }
    }

    @Override
    public void tagEventWithAttribute(String name, String key, String value) {
        if (session != null && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
            // Wraps the single pair in a new map so it reaches the same session call as
            // tagEventWithAttributes.
            final Map<String, String> attributes = new HashMap<>();
            attributes.put(key, value);
            session.tagEvent(name, attributes);
        }
    }
}
