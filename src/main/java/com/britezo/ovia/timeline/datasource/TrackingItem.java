/*
 * Pairs a tracking name with a URL; the two constants are the name values defined here.
 */
package com.britezo.ovia.timeline.datasource;

public class TrackingItem {
    public static final String NAME_IMPRESSION = "impressionUrl";
    public static final String NAME_EXPAND = "expandUrl";
    public String name;
    public String url;

    public TrackingItem() {
    }
}
