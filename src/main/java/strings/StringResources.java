/*
 * Collects the string resource ids of several health-profile sections as static final fields of a
 * class that cannot be instantiated. The fields are grouped by prefix: care management, enrolled
 * programs, member details, benefits and the php progress block.
 */
package strings;

/**
 * String resources of the health-profile sections (care management, enrolled programs, benefits,
 * health profile progress), under the names those composables use.
 */
public final class StringResources {

    public static final int careManagementLink = R.string.care_management_link;
    public static final int careManagementLinkDescription = R.string.care_management_link_description;
    public static final int careManagementMessage = R.string.care_management_message;
    public static final int careManagementTitle = R.string.care_management_title;
    public static final int contentTileDescription = R.string.content_tile_description;
    public static final int enrolledProgramsButton = R.string.enrolled_programs_button;
    public static final int enrolledProgramsMessage = R.string.enrolled_programs_message;
    public static final int enrolledProgramsTitle = R.string.enrolled_programs_title;
    /**
     * The field name differs from its resource, which carries a member_intro prefix, so search by
     * the resource name to find the text.
     */
    public static final int firstNameLabel = R.string.member_intro_first_name;
    public static final int memberSince = R.string.member_since;
    public static final int myBenefitsDescription = R.string.my_benefits_description;
    public static final int myBenefitsSponsorTitle = R.string.my_benefits_sponsor_title;
    public static final int myBenefitsTitle = R.string.my_benefits_title;
    /**
     * There is one button id for each of the three progress states: complete, in progress and not
     * started. A further state would need its own id here.
     */
    public static final int phpButtonComplete = R.string.php_button_complete;
    public static final int phpButtonInProgress = R.string.php_button_in_progress;
    public static final int phpButtonNotStarted = R.string.php_button_not_started;
    public static final int phpProgressContentDescription = R.string.php_progress_content_description;
    public static final int phpProgressLabel = R.string.php_progress_label;
    public static final int phpSectionDescription = R.string.php_section_description;
    public static final int phpSectionTitle = R.string.php_section_title;
    public static final int profileImageDescription = R.string.profile_image_description;
    public static final int profileImageLabel = R.string.profile_image_label;
    public static final int viewAllBenefits = R.string.view_all_benefits;
    public static final int viewAllBenefitsContentDescription = R.string.view_all_benefits_content_description;

    /**
     * Private so the class serves only as a holder of its static ids.
     */
    private StringResources() {
    }
}
