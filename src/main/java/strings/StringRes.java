/*
 * Gathers the string resource ids of the baby details form as static fields of a final,
 * non-instantiable class. Most entries come in pairs of a plain id and a Multiple id, so changing
 * the wording of one usually means checking its partner too.
 */
package strings;

import resources.R;

/**
 * String resource ids under the names the screens use.
 */
public final class StringRes {

    /**
     * This id has no plain counterpart, unlike the paired fields below.
     */
    public static final int addMultiple = R.string.add_multiple;
    public static final int babyHeading = R.string.baby_heading;
    public static final int babyHeadingMultiple = R.string.baby_heading_multiple;
    public static final int birthTypeLabel = R.string.birth_type_label;
    public static final int birthTypeLabelMultiple = R.string.birth_type_label_multiple;
    public static final int complications = R.string.complications;
    public static final int complicationsDescription = R.string.complications_description;
    public static final int complicationsMultiple = R.string.complications_multiple;
    public static final int dateDescription = R.string.date_description;
    public static final int dateDescriptionMultiple = R.string.date_description_multiple;
    public static final int datePlaceholder = R.string.date_placeholder;
    public static final int datePlaceholderMultiple = R.string.date_placeholder_multiple;
    /**
     * These ids, like removeBaby, screenTitle and the two action labels, have no Multiple variant,
     * so one text serves wherever they are used.
     */
    public static final int emptyValue = R.string.empty_value;
    public static final int firstActionLabel = R.string.first_action_label;
    public static final int lengthHeading = R.string.length_heading;
    public static final int lengthHeadingMultiple = R.string.length_heading_multiple;
    /**
     * Units come as a plain id and a Metric id rather than a Multiple pair. Length has one such
     * unit pair plus a secondary label, while weight has a pair for both its primary and its
     * secondary unit.
     */
    public static final int lengthPrimaryUnit = R.string.length_primary_unit;
    public static final int lengthPrimaryUnitMetric = R.string.length_primary_unit_metric;
    public static final int lengthSecondaryLabel = R.string.length_secondary_label;
    public static final int nameDescription = R.string.name_description;
    public static final int nameDescriptionMultiple = R.string.name_description_multiple;
    public static final int namePlaceholder = R.string.name_placeholder;
    public static final int namePlaceholderMultiple = R.string.name_placeholder_multiple;
    public static final int removeBaby = R.string.remove_baby;
    public static final int screenTitle = R.string.screen_title;
    public static final int secondActionLabel = R.string.second_action_label;
    public static final int sexLabel = R.string.sex_label;
    public static final int sexLabelMultiple = R.string.sex_label_multiple;
    /**
     * The announcement ids and uploadFailed have neither a Multiple nor a Metric variant.
     */
    public static final int summaryAddedAnnouncement = R.string.summary_added_announcement;
    public static final int summaryRemovedAnnouncement = R.string.summary_removed_announcement;
    public static final int timeDescription = R.string.time_description;
    public static final int timeDescriptionMultiple = R.string.time_description_multiple;
    public static final int timePlaceholder = R.string.time_placeholder;
    public static final int timePlaceholderMultiple = R.string.time_placeholder_multiple;
    public static final int uploadFailed = R.string.upload_failed;
    public static final int weightHeading = R.string.weight_heading;
    public static final int weightHeadingMultiple = R.string.weight_heading_multiple;
    public static final int weightPrimaryUnit = R.string.weight_primary_unit;
    public static final int weightPrimaryUnitMetric = R.string.weight_primary_unit_metric;
    public static final int weightSecondaryUnit = R.string.weight_secondary_unit;
    public static final int weightSecondaryUnitMetric = R.string.weight_secondary_unit_metric;

    /**
     * Private so the class serves only as a holder of its static ids.
     */
    private StringRes() {
    }
}
