/*
 * Display model that adds a media URL string, unset until assigned.
 */
package com.britezo.ovia.timeline.datasource;

public class TimelineMediaItem extends TimelineDisplayModel{
    public String url;

    public TimelineMediaItem(){}
}
