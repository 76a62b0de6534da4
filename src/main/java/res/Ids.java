/*
 * View id aliases for many screens, listed alphabetically. Each field holds the value of the
 * same-named res.R id, read when the class initializes. Because the names match R exactly, a
 * screen can switch between R.id and Ids without renaming anything. The fields carry no meaning
 * beyond the id itself.
 */
package res;

/**
 * View id resource ids under the names the screens use.
 */
public final class Ids {

    public static final int avatar_image = R.id.avatar_image;
    /**
     * The baby_info group and the checkup_tips group below follow the same pattern: a growth
     * image, an informational image and a layout id.
     */
    public static final int baby_info_growth_image = R.id.baby_info_growth_image;
    public static final int baby_info_informational_image = R.id.baby_info_informational_image;
    public static final int baby_info_layout = R.id.baby_info_layout;
    public static final int baby_size_image = R.id.baby_size_image;
    public static final int checkup_tips_growth_image = R.id.checkup_tips_growth_image;
    public static final int checkup_tips_informational_image = R.id.checkup_tips_informational_image;
    public static final int checkup_tips_layout = R.id.checkup_tips_layout;
    public static final int chevron_image = R.id.chevron_image;
    public static final int content_views = R.id.content_views;
    public static final int continue_button = R.id.continue_button;
    /**
     * The date_inserted text and its layout are separate ids, so each can be looked up on its own.
     */
    public static final int date_inserted = R.id.date_inserted;
    public static final int date_inserted_layout = R.id.date_inserted_layout;
    public static final int description = R.id.description;
    public static final int effective_length = R.id.effective_length;
    /**
     * Four ids share the empty_state prefix: an image, a primary and a secondary button, and a
     * stub.
     */
    public static final int empty_state_image = R.id.empty_state_image;
    public static final int empty_state_primary_button = R.id.empty_state_primary_button;
    public static final int empty_state_secondary_button = R.id.empty_state_secondary_button;
    public static final int empty_state_stub = R.id.empty_state_stub;
    public static final int error_summary = R.id.error_summary;
    public static final int error_views = R.id.error_views;
    /**
     * Three extended_header ids follow: a container, a group and a stub.
     */
    public static final int extended_header_container = R.id.extended_header_container;
    public static final int extended_header_group = R.id.extended_header_group;
    public static final int extended_header_stub = R.id.extended_header_stub;
    public static final int intro_text = R.id.intro_text;
    /**
     * message_senders and its layout are a pair, like date_inserted above.
     */
    public static final int message_senders = R.id.message_senders;
    public static final int message_senders_layout = R.id.message_senders_layout;
    /**
     * no_option here and yes_option at the end are a pair that the alphabetical order splits
     * apart.
     */
    public static final int no_option = R.id.no_option;
    /**
     * Five postpartum ids follow: an info container, a primary and a secondary button, a stub and
     * a title text.
     */
    public static final int postpartum_info_container = R.id.postpartum_info_container;
    public static final int postpartum_primary_button = R.id.postpartum_primary_button;
    public static final int postpartum_secondary_button = R.id.postpartum_secondary_button;
    public static final int postpartum_stub = R.id.postpartum_stub;
    public static final int postpartum_title_text = R.id.postpartum_title_text;
    public static final int privacy_notice = R.id.privacy_notice;
    public static final int progress_view = R.id.progress_view;
    public static final int question_error = R.id.question_error;
    public static final int question_layout = R.id.question_layout;
    public static final int radio_group = R.id.radio_group;
    public static final int recycler_view = R.id.recycler_view;
    public static final int save_button = R.id.save_button;
    public static final int scroll_view = R.id.scroll_view;
    public static final int send_button = R.id.send_button;
    /**
     * The settings spinner and its label are separate ids.
     */
    public static final int settings_spinner = R.id.settings_spinner;
    public static final int settings_spinner_label = R.id.settings_spinner_label;
    public static final int subject_layout = R.id.subject_layout;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int trimester_text = R.id.trimester_text;
    public static final int weeks_text = R.id.weeks_text;
    public static final int whats_this_info_button = R.id.whats_this_info_button;
    public static final int yes_option = R.id.yes_option;

    /**
     * The private constructor means no instances; the class only holds static ids.
     */
    private Ids() {
    }
}
