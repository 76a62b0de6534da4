/*
 * Declares one method that logs a named event together with string key-value parameters.
 */
package app.browser;

import java.util.Map;

public interface EventTracker {
    void logEvent(String event, Map<String, String> params);
}
