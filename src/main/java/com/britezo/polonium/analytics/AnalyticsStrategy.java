/*
 * Common contract for analytics back ends: a start and stop lifecycle plus event tagging with
 * zero, one or many string attributes.
 */
package com.britezo.polonium.analytics;

import java.util.Map;

public interface AnalyticsStrategy {
    void stop();

    void start();

    void tagEvent(String name);

    void tagEventWithAttributes(String name, Map<String, String> attributes);

    void tagEventWithAttribute(String name, String key, String value);
}
