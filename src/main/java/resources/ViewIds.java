/*
 * Names layout view ids for the screens. These are R.id values for findViewById, not strings, and
 * the fields mix camel and snake case as callers spell them.
 */
package resources;

/**
 * View id resource ids under the names the screens use.
 */
public final class ViewIds {

    public static final int actionButton = R.id.action_button;
    public static final int closeButton = R.id.close_button;
    public static final int description = R.id.description;
    public static final int location_radio_button = R.id.location_radio_button;
    public static final int notes_list = R.id.notes_list;
    public static final int section_icon = R.id.section_icon;
    public static final int section_icon_background = R.id.section_icon_background;
    public static final int section_indicator = R.id.section_indicator;
    public static final int section_title = R.id.section_title;
    public static final int title = R.id.title;

    /**
     * Private so the class is never instantiated.
     */
    private ViewIds() {
    }
}
