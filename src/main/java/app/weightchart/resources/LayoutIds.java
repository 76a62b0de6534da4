/*
 * Names the layout resources of the pregnancy timeline, each holding an id from app.resources.R
 * that is passed to LayoutInflater or a fragment to build the views.
 */
package app.weightchart.resources;

import app.resources.R;

/**
 * Layouts of the pregnancy timeline.
 */
public abstract class LayoutIds {

    public static final int COLOR_THEME_ITEM = R.layout.color_theme_item;

    public static final int fragmentTimeline = R.layout.fragment_timeline;

    public static final int headerPage = R.layout.header_page;

    public static final int dueDatePage = R.layout.due_date_page;

    public static final int timeline_action_item = R.layout.timeline_action_item;

    public static final int timeline_header = R.layout.timeline_header;

}
