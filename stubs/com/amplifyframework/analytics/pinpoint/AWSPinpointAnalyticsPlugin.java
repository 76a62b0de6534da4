// Stand-in for Amplify's Pinpoint analytics plugin (com.amplifyframework:aws-analytics-pinpoint), which no registry serves at 2.x.
package com.amplifyframework.analytics.pinpoint;

import android.content.Context;
import android.util.Log;

import com.amplifyframework.analytics.AnalyticsEventBehavior;
import com.amplifyframework.analytics.AnalyticsPlugin;
import com.amplifyframework.analytics.AnalyticsProperties;
import com.amplifyframework.analytics.UserProfile;
import com.amplifyframework.core.BuildConfig;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The analytics plugin for Amplify.Analytics. No Pinpoint service is reachable from this build:
 * events, user profiles and global properties are logged and dropped, never sent.
 */
public final class AWSPinpointAnalyticsPlugin extends AnalyticsPlugin<Void> {
    private static final String TAG = "AWSPinpointAnalytics";

    private boolean enabled = true;
    private final Set<String> globalPropertyNames = new HashSet<>();

    @Override
    public String getPluginKey() {
        return "awsPinpointAnalyticsPlugin";
    }

    /**
     * The configuration is ignored here, unlike Amplify's plugin, which builds its Pinpoint client
     * from the app id and region it holds.
     */
    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        Log.d(TAG, "configured without a Pinpoint service: analytics are not sent");
    }

    /** There is no Pinpoint client underneath. */
    @Override
    public Void getEscapeHatch() {
        return null;
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void identifyUser(String userId, UserProfile profile) {
        if (enabled) Log.d(TAG, "identifyUser(" + userId + "): no Pinpoint service, not sent");
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void recordEvent(String eventName) {
        if (enabled) Log.d(TAG, "recordEvent(" + eventName + "): no Pinpoint service, not sent");
    }

    @Override
    public void recordEvent(AnalyticsEventBehavior analyticsEvent) {
        recordEvent(analyticsEvent.getName());
    }

    @Override
    public void registerGlobalProperties(AnalyticsProperties properties) {
        // Only the names are kept and the values are dropped, whereas Amplify's plugin attaches
        // these properties to every event recorded afterwards.
        for (Map.Entry<String, ?> property : properties) globalPropertyNames.add(property.getKey());
    }

    @Override
    public void unregisterGlobalProperties(String... propertyNames) {
        globalPropertyNames.removeAll(Arrays.asList(propertyNames));
    }

    @Override
    public void flushEvents() {
        Log.d(TAG, "flushEvents: no Pinpoint service, nothing was queued");
    }
}
