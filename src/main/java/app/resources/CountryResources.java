/*
 * Maps string resource ids to Java names for the score labels, the community screens and a
 * community alert banner. The banner is kept once per country code, plus a generic set. Each
 * banner set has seven fields in one pattern, so code can pick a set by country and read its parts
 * the same way for every country. The class is abstract and only holds static ids, and callers
 * resolve each id against a Context to get the localised text.
 */
package app.resources;

/**
 * String resources, by name; each field is the id of the string of the same name in snake case
 * (the icons: of the drawable; the country banner: of its cc_<country>_community_alert_* string).
 */
public abstract class CountryResources {

    /**
     * The two score labels sit apart from the community group that follows.
     */
    public static final int noScoreLabel = R.string.no_score_label;
    public static final int lowScoreLabel = R.string.low_score_label;

    // community: text, icons and the per-country alert banner (title, link 1, body 1, link 2, body 2)
    public static final int answer_to_view_comments_from_others = R.string.answer_to_view_comments_from_others;
    public static final int appQuestionTitle = R.string.app_question_title;
    public static final int audienceHeading = R.string.audience_heading;
    public static final int canAnswerBadge = R.string.can_answer_badge;
    public static final int canAnswerDescription = R.string.can_answer_description;
    public static final int cancel = R.string.cancel;
    public static final int community = R.string.community;
    /**
     * For the format strings criteriaDescriptionFormat and expiresFormat, the arguments passed to
     * getString(id, args) must match the resource's placeholders in count and type, or formatting
     * fails at run time.
     */
    public static final int criteriaDescriptionFormat = R.string.criteria_description_format;
    public static final int criteriaFallback = R.string.criteria_fallback;
    public static final int delete = R.string.delete;
    /**
     * Option messages come in text and description pairs for a duplicate option, an empty option
     * and an empty second option. emptyQuestionText and emptyQuestionDescription below follow the
     * same pairing.
     */
    public static final int duplicateOptionDescription = R.string.duplicate_option_description;
    public static final int duplicateOptionText = R.string.duplicate_option_text;
    public static final int editAudience = R.string.edit_audience;
    public static final int emptyOptionDescription = R.string.empty_option_description;
    public static final int emptyOptionText = R.string.empty_option_text;
    public static final int emptySecondOptionDescription = R.string.empty_second_option_description;
    public static final int emptySecondOptionText = R.string.empty_second_option_text;
    public static final int expiresFormat = R.string.expires_format;
    /**
     * The flag and hide strings cover a flag confirmation, an inappropriate-comment message and
     * the inbox flag and hide messages.
     */
    public static final int flagCommentConfirm = R.string.flag_comment_confirm;
    public static final int flagCommentInappropriateMessage = R.string.flag_comment_inappropriate_message;
    public static final int inboxFlagMessage = R.string.inbox_flag_message;
    public static final int inboxHideMessage = R.string.inbox_hide_message;
    public static final int hide = R.string.hide;
    public static final int inboxTab = R.string.inbox_tab;
    public static final int leave = R.string.leave;
    public static final int noUserQuestions = R.string.no_user_questions;
    public static final int otherQuestionsHeader = R.string.other_questions_header;
    /**
     * Deleting posts draws on four strings: a message, a sub message, and positive and negative
     * labels.
     */
    public static final int postsDeleteMessage = R.string.posts_delete_message;
    public static final int postsDeleteNegative = R.string.posts_delete_negative;
    public static final int postsDeletePositive = R.string.posts_delete_positive;
    public static final int postsDeleteSubMessage = R.string.posts_delete_sub_message;
    public static final int postsTab = R.string.posts_tab;
    public static final int remove = R.string.remove;
    public static final int sponsoredLabel = R.string.sponsored_label;
    public static final int type_a_comment = R.string.type_a_comment;
    public static final int userQuestionsHeader = R.string.user_questions_header;
    public static final int emptyQuestionText = R.string.empty_question_text;
    public static final int emptyQuestionDescription = R.string.empty_question_description;
    /**
     * In each banner set the field names do not echo the resource names. TEXT_START reads the
     * title string and LINK_TEXT_n reads the link n label. LINK_URL_n reads the link n url string,
     * TEXT_MIDDLE reads body1 and TEXT_END reads body2.
     */
    public static final int US_TEXT_START = R.string.cc_us_community_alert_title;
    public static final int US_LINK_TEXT_1 = R.string.cc_us_community_alert_link1_label;
    /**
     * A LINK_URL field is the id of a string resource, not the URL itself. The link target only
     * exists once the id is resolved, so it can differ per locale through resource qualifiers
     * without any code change.
     */
    public static final int US_LINK_URL_1 = R.string.cc_us_community_alert_link1_url;
    public static final int US_TEXT_MIDDLE = R.string.cc_us_community_alert_body1;
    public static final int US_LINK_TEXT_2 = R.string.cc_us_community_alert_link2_label;
    public static final int US_LINK_URL_2 = R.string.cc_us_community_alert_link2_url;
    public static final int US_TEXT_END = R.string.cc_us_community_alert_body2;
    /**
     * Every country set repeats the same seven suffixes. A new country therefore needs all seven
     * cc_<code>_community_alert_* strings and seven fields named in the same pattern to line up
     * with the other sets.
     */
    public static final int CA_TEXT_START = R.string.cc_ca_community_alert_title;
    public static final int CA_LINK_TEXT_1 = R.string.cc_ca_community_alert_link1_label;
    public static final int CA_LINK_URL_1 = R.string.cc_ca_community_alert_link1_url;
    public static final int CA_TEXT_MIDDLE = R.string.cc_ca_community_alert_body1;
    public static final int CA_LINK_TEXT_2 = R.string.cc_ca_community_alert_link2_label;
    public static final int CA_LINK_URL_2 = R.string.cc_ca_community_alert_link2_url;
    public static final int CA_TEXT_END = R.string.cc_ca_community_alert_body2;
    public static final int GB_TEXT_START = R.string.cc_gb_community_alert_title;
    public static final int GB_LINK_TEXT_1 = R.string.cc_gb_community_alert_link1_label;
    public static final int GB_LINK_URL_1 = R.string.cc_gb_community_alert_link1_url;
    public static final int GB_TEXT_MIDDLE = R.string.cc_gb_community_alert_body1;
    public static final int GB_LINK_TEXT_2 = R.string.cc_gb_community_alert_link2_label;
    public static final int GB_LINK_URL_2 = R.string.cc_gb_community_alert_link2_url;
    public static final int GB_TEXT_END = R.string.cc_gb_community_alert_body2;
    public static final int IE_TEXT_START = R.string.cc_ie_community_alert_title;
    public static final int IE_LINK_TEXT_1 = R.string.cc_ie_community_alert_link1_label;
    public static final int IE_LINK_URL_1 = R.string.cc_ie_community_alert_link1_url;
    public static final int IE_TEXT_MIDDLE = R.string.cc_ie_community_alert_body1;
    public static final int IE_LINK_TEXT_2 = R.string.cc_ie_community_alert_link2_label;
    public static final int IE_LINK_URL_2 = R.string.cc_ie_community_alert_link2_url;
    public static final int IE_TEXT_END = R.string.cc_ie_community_alert_body2;
    public static final int AU_TEXT_START = R.string.cc_au_community_alert_title;
    public static final int AU_LINK_TEXT_1 = R.string.cc_au_community_alert_link1_label;
    public static final int AU_LINK_URL_1 = R.string.cc_au_community_alert_link1_url;
    public static final int AU_TEXT_MIDDLE = R.string.cc_au_community_alert_body1;
    public static final int AU_LINK_TEXT_2 = R.string.cc_au_community_alert_link2_label;
    public static final int AU_LINK_URL_2 = R.string.cc_au_community_alert_link2_url;
    public static final int AU_TEXT_END = R.string.cc_au_community_alert_body2;
    public static final int MX_TEXT_START = R.string.cc_mx_community_alert_title;
    public static final int MX_LINK_TEXT_1 = R.string.cc_mx_community_alert_link1_label;
    public static final int MX_LINK_URL_1 = R.string.cc_mx_community_alert_link1_url;
    public static final int MX_TEXT_MIDDLE = R.string.cc_mx_community_alert_body1;
    public static final int MX_LINK_TEXT_2 = R.string.cc_mx_community_alert_link2_label;
    public static final int MX_LINK_URL_2 = R.string.cc_mx_community_alert_link2_url;
    public static final int MX_TEXT_END = R.string.cc_mx_community_alert_body2;
    /**
     * The DEFAULT set points at the cc_generic strings rather than at a country code, and
     * otherwise has the same seven parts.
     */
    public static final int DEFAULT_TEXT_START = R.string.cc_generic_community_alert_title;
    public static final int DEFAULT_LINK_TEXT_1 = R.string.cc_generic_community_alert_link1_label;
    public static final int DEFAULT_LINK_URL_1 = R.string.cc_generic_community_alert_link1_url;
    public static final int DEFAULT_TEXT_MIDDLE = R.string.cc_generic_community_alert_body1;
    public static final int DEFAULT_LINK_TEXT_2 = R.string.cc_generic_community_alert_link2_label;
    public static final int DEFAULT_LINK_URL_2 = R.string.cc_generic_community_alert_link2_url;
    public static final int DEFAULT_TEXT_END = R.string.cc_generic_community_alert_body2;

}
