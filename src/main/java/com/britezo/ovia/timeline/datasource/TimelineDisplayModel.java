/*
 * Public, mutable display data for a timeline entry: identity, text, a list of actions, and
 * visibility and animation flags.
 */
package com.britezo.ovia.timeline.datasource;

import com.britezo.ovia.data.model.timeline.AdUnitAction;

import java.util.List;

public class TimelineDisplayModel {
    public int id;
    public String name;
    public String text;
    public List<AdUnitAction> actions;
    public boolean isAnimated;
    public boolean isHidden;

    public TimelineDisplayModel() {
    }
}
