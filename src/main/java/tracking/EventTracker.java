/*
 * Contract for recording a named event with category, action and label strings.
 */
package tracking;

public interface EventTracker {

    void track(final String eventName, final String category, final String action, final String label);
}
