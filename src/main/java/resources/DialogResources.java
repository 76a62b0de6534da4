/*
 * Holds shared string ids as int constants for buttons, calendars, error states and accessibility
 * text. Most fields carry the resource's own name or its camelCase form.
 */
package resources;

/**
 * String resource ids under the names the screens use.
 */
public final class DialogResources {

    /**
     * From cancel down to todayDescription the fields are in alphabetical order of name, ignoring
     * case; the groups after the blank lines are not.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int day_toggle_off = R.string.day_toggle_off;
    public static final int day_toggle_on = R.string.day_toggle_on;
    public static final int defaultButtonText = R.string.default_button_text;
    public static final int deselectActionLabel = R.string.deselect_action_label;
    public static final int dismiss = R.string.dismiss;
    public static final int errorState = R.string.error_state;
    public static final int errorSummaryMessage = R.string.error_summary_message;
    public static final int errorSummaryTitle = R.string.error_summary_title;
    /**
     * Descriptions for the floating action button's collapsed and expanded states.
     */
    public static final int fab_collapsed_description = R.string.fab_collapsed_description;
    public static final int fab_expanded_description = R.string.fab_expanded_description;
    /**
     * Calendar texts: month formats, arrow descriptions, selection and today descriptions, and the
     * scroll-to-today button description.
     */
    public static final int full_month_text_format = R.string.full_month_text_format;
    public static final int indicatorDescription = R.string.indicator_description;
    public static final int monthYearPattern = R.string.month_year_pattern;
    public static final int nextMonthDescription = R.string.next_month_description;
    public static final int notSelectedDescription = R.string.not_selected_description;
    public static final int ok = R.string.ok;
    public static final int previousMonthDescription = R.string.previous_month_description;
    public static final int progressDescription = R.string.progress_description;
    public static final int requiredState = R.string.required_state;
    public static final int scroll_to_today_calendar_button_content_description = R.string.scroll_to_today_calendar_button_content_description;
    public static final int selectActionLabel = R.string.select_action_label;
    public static final int selected_day_date = R.string.selected_day_date;
    public static final int selected_period_day_date = R.string.selected_period_day_date;
    public static final int selectedDescription = R.string.selected_description;
    public static final int today_date = R.string.today_date;
    public static final int todayDescription = R.string.today_description;

    /**
     * The one field whose name departs from its resource, dialog_link_description.
     */
    public static final int linkContentDescription = R.string.dialog_link_description;

    /**
     * Media labels matching BrandingDrawables' ic_expand, ic_muted, ic_pause, ic_play and
     * ic_unmuted, followed by reset and save.
     */
    public static final int expand = R.string.expand;
    public static final int muted = R.string.muted;
    public static final int pause = R.string.pause;
    public static final int play = R.string.play;
    public static final int unmuted = R.string.unmuted;
    public static final int reset = R.string.reset;
    public static final int save = R.string.save;
    /**
     * Two strings for marking a field optional: a format for hints and a plain label.
     */
    public static final int optionalHintFormat = R.string.optional_hint_format;
    public static final int optionalLabel = R.string.optional_label;
    /**
     * Descriptions for the message box, scaffold, spinner page and dialog image drawables in
     * BrandingDrawables, with searchScaffoldLabel among them.
     */
    public static final int messageBoxIconDescription = R.string.message_box_icon_description;
    public static final int scaffoldIconDescription = R.string.scaffold_icon_description;
    public static final int searchScaffoldLabel = R.string.search_scaffold_label;
    public static final int spinnerPageIconDescription = R.string.spinner_page_icon_description;
    public static final int dialogImageDescription = R.string.dialog_image_description;

    private DialogResources() {
    }
}
