/*
 * Collects string ids as int constants for two screens: the health plan card's section headers,
 * field labels and update button, followed by the Sentry debug screen's title, custom tag field
 * and crash button.
 */
package resources;

/**
 * Strings of the health plan coverage card (coverage.CoverageDetails) and the crash-reporting debug
 * screen.
 */
public final class AppStrings {

    public static final int subscriberInfo = R.string.health_plan_subscriber_info;
    public static final int sponsor = R.string.health_plan_sponsor;
    public static final int healthPlan = R.string.health_plan_name;
    public static final int state = R.string.health_plan_state;
    public static final int employer = R.string.health_plan_employer;
    public static final int memberInfo = R.string.health_plan_member_info;
    /**
     * firstName, lastName, dateOfBirth and emailAddress point to general strings without the
     * health_plan_ prefix that the other card fields use.
     */
    public static final int firstName = R.string.first_name;
    public static final int lastName = R.string.last_name;
    public static final int dateOfBirth = R.string.date_of_birth;
    public static final int postalCode = R.string.health_plan_postal_code;
    public static final int emailAddress = R.string.email_address;
    public static final int buttonLabel = R.string.health_plan_update_information;
    /**
     * From here on the ids carry a sentry_ prefix.
     */
    public static final int sentryIdTitle = R.string.sentry_id_title;
    public static final int customTagTitle = R.string.sentry_custom_tag_title;
    public static final int customTagHint = R.string.sentry_custom_tag_hint;
    public static final int crashApp = R.string.sentry_crash_app;

    private AppStrings() {
    }
}
