/*
 * Accepts the TimelineHost that the timeline should use for its interstitials.
 */
package com.britezo.ovia.timeline.util;

public interface TimelineHostRegistrar {
    void setHost(TimelineHost host);
}
