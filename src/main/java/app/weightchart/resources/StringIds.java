/*
 * Names the int identifiers for the weight chart's text. Three fixed literals come first, and the
 * rest are aliases that copy fields of app.resources.R.string under different names.
 */
package app.weightchart.resources;

import app.resources.R;

public abstract class StringIds {
    /**
     * These three literals are compile-time constants, unlike the fields below, which take their
     * values from R.string.
     */
    public static final int STRING_FIRST = 2131689478;
    public static final int STRING_SECOND = 2131689490;
    public static final int STRING_THIRD = 2131689491;

    /**
     * Each field from here on only copies an R.string field under its own name
     * (add_entry_description reads preg_add_entry_description), so a search by resource name needs
     * the R spelling.
     */
    public static final int add_entry_description = R.string.preg_add_entry_description;

    /**
     * cancel reads R.string.cancel, without the preg_ prefix that every other alias in this class
     * carries.
     */
    public static final int cancel = R.string.cancel;

    public static final int date_entered_title = R.string.preg_date_entered_title;

    public static final int edittext_tap_to_edit_button = R.string.preg_tap_to_edit;

    public static final int error = R.string.preg_error;

    public static final int fabActionFirst = R.string.preg_fab_action_first;

    public static final int fabActionSecond = R.string.preg_fab_action_second;

    public static final int fabActionThird = R.string.preg_fab_action_third;

    public static final int fabActionFourth = R.string.preg_fab_action_fourth;

    public static final int fabActionFifth = R.string.preg_fab_action_fifth;

    public static final int fabActionExtra = R.string.preg_fab_action_extra;

    public static final int fabActionViewOviaData = R.string.preg_fab_action_view_data;

    public static final int filterBarText = R.string.preg_filter_bar_text;

    public static final int filterIconDescription = R.string.preg_filter_icon_description;

    public static final int mom_add_photo_btn = R.string.preg_add_photo;

    public static final int mom_next_milestone_btn = R.string.preg_next_milestone;

    public static final int mom_note_btn = R.string.preg_note;

    public static final int mom_required_error = R.string.preg_required_error;

    public static final int remove_entry_confirm_button = R.string.preg_remove_entry_confirm;

    public static final int remove_entry_message = R.string.preg_remove_entry_message;

    public static final int timelineTitle = R.string.preg_timeline_title;

}
