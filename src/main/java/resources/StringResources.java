/*
 * Maps string ids of the care team, community, question and profile screens to the names those
 * screens use, plus unit labels for each measurement system. Every unit label comes as an Imperial
 * and Metric pair, so a new unit needs both fields.
 */
package resources;

/**
 * String resource ids under the names the screens use.
 */
public final class StringResources {

    public static final int appName = R.string.app_name;
    public static final int careTeamBulletFirst = R.string.care_team_bullet_first;
    public static final int careTeamBulletSecond = R.string.care_team_bullet_second;
    public static final int careTeamBulletThird = R.string.care_team_bullet_third;
    public static final int careTeamButton = R.string.care_team_button;
    public static final int careTeamDescription = R.string.care_team_description;
    public static final int careTeamHeading = R.string.care_team_heading;
    public static final int careTeamImageDescription = R.string.care_team_image_description;
    /**
     * The active and inactive list titles are separate resources, one per state.
     */
    public static final int careTeamListTitleActive = R.string.care_team_list_title_active;
    public static final int careTeamListTitleInactive = R.string.care_team_list_title_inactive;
    public static final int careTeamTitle = R.string.care_team_title;
    /**
     * Closing and deleting a question each keep a confirmation string and a closing_question or
     * deleting_question string; questionDeleted below is a third delete string.
     */
    public static final int closeQuestionConfirmation = R.string.close_question_confirmation;
    public static final int closingQuestion = R.string.closing_question;
    public static final int communityTitle = R.string.community_title;
    public static final int deleteQuestionConfirmation = R.string.delete_question_confirmation;
    public static final int deletingQuestion = R.string.deleting_question;
    /**
     * The field name drops the member_intro_ prefix of its resource.
     */
    public static final int firstNameLabel = R.string.member_intro_first_name;
    /**
     * Height and weight postfixes split into an integer and a fractional part per system, four
     * strings each; the weight fields spell Fraction where the height fields spell Fractional.
     */
    public static final int heightFractionalPostfixImperial = R.string.height_fractional_postfix_imperial;
    public static final int heightFractionalPostfixMetric = R.string.height_fractional_postfix_metric;
    public static final int heightIntegerPostfixImperial = R.string.height_integer_postfix_imperial;
    public static final int heightIntegerPostfixMetric = R.string.height_integer_postfix_metric;
    public static final int memberSince = R.string.member_since;
    public static final int profileImageDescription = R.string.profile_image_description;
    public static final int profileImageLabel = R.string.profile_image_label;
    public static final int questionDeleted = R.string.question_deleted;
    public static final int temperatureImperial = R.string.temperature_imperial;
    public static final int temperatureMetric = R.string.temperature_metric;
    public static final int unitsImperial = R.string.units_imperial;
    public static final int unitsMetric = R.string.units_metric;
    public static final int volumeImperial = R.string.volume_imperial;
    public static final int volumeMetric = R.string.volume_metric;
    public static final int weightFractionPostfixImperial = R.string.weight_fraction_postfix_imperial;
    public static final int weightFractionPostfixMetric = R.string.weight_fraction_postfix_metric;
    public static final int weightIntegerPostfixImperial = R.string.weight_integer_postfix_imperial;
    public static final int weightIntegerPostfixMetric = R.string.weight_integer_postfix_metric;

    /**
     * Private so the class is never instantiated.
     */
    private StringResources() {
    }
}
