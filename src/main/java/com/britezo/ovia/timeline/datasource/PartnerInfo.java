/*
 * Mutable holder of a partner name and identifier strings; every public field starts null and
 * nothing here validates them.
 */
package com.britezo.ovia.timeline.datasource;

public class PartnerInfo {

    public String name;
    public String advertiserId;
    public String campaignId;
    public String creativeId;
    public String appId;
    public String placementId;
    public String lineItemId;

    public PartnerInfo() {
    }
}
