/*
 * Pairs a tracking namespace with an element's text. The constructor sets both, and no method
 * changes them afterwards.
 */
package com.britezo.ovia.domain.model;

public class ActorAnalyticsData {
    private String mTrackingNamespace;
    private String mElementText;

    public ActorAnalyticsData(String namespace, String elementText) {
        mTrackingNamespace = namespace;
        mElementText = elementText;
    }

    public String getElementText() {
        return mElementText;
    }

    public String getTrackingNamespace() {
        return mTrackingNamespace;
    }
}
