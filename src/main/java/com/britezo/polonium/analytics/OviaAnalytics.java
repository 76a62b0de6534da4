/*
 * Sends each lifecycle and tagging call on to a list of analytics strategies, in list order, so
 * callers deal with one object. Each strategy applies its own filtering.
 */
package com.britezo.polonium.analytics;

import java.util.List;
import java.util.Map;

public class OviaAnalytics implements AnalyticsStrategy {

    private List<AnalyticsStrategy> strategies;

    public OviaAnalytics(List<AnalyticsStrategy> strategies) {
        this.strategies = strategies;
    }

    /**
     * Stops each strategy before returning, so start must still be called before strategies such
     * as LocalyticsStrategy record events.
     */
    public static OviaAnalytics create(List<AnalyticsStrategy> strategies) {
        final OviaAnalytics analytics = new OviaAnalytics(strategies);
        analytics.stop();
        return analytics;
    }

    @Override
    public void stop() {
        // An exception from one strategy ends the loop, so later strategies in the list are not
        // reached.
        for (AnalyticsStrategy strategy : strategies) {
            strategy.stop();
        }
    }

    @Override
    public void start() {
        for (AnalyticsStrategy strategy : strategies) {
            strategy.start();
        }
    }

    @Override
    public void tagEvent(String name) {
        for (AnalyticsStrategy strategy : strategies) {
            strategy.tagEvent(name);
        }
    }

    @Override
    public void tagEventWithAttributes(String name, Map<String, String> attributes) {
        for (AnalyticsStrategy strategy : strategies) {
            strategy.tagEventWithAttributes(name, attributes);
        }
    }

    @Override
    public void tagEventWithAttribute(String name, String key, String value) {
        for (AnalyticsStrategy strategy : strategies) {
            strategy.tagEventWithAttribute(name, key, value);
        }
    }
}
