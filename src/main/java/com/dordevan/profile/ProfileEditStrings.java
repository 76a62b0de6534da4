/*
 * Gives each string resource used by the profile edit screens a named int constant, so code can
 * pass a field of this class wherever a string resource id is expected. The class is abstract and
 * has only static fields, so it is used through its fields and never needs an instance. Each value
 * is an id, not text, and must be turned into a string through Resources or a Context, for example
 * with getString.
 */
package com.dordevan.profile;

/**
 * Strings of the profile edit screens (track pregnancy, postpartum, my health), by name.
 */
public abstract class ProfileEditStrings {
    public static final int andConjunction = R.string.and_conjunction;
    public static final int cycleLength = R.string.cycle_length;
    public static final int cycleType = R.string.cycle_type;
    public static final int datePosition = R.string.date_position;
    public static final int datePositionValue = R.string.date_position_value;
    public static final int dates = R.string.dates;
    public static final int deliveryDate = R.string.delivery_date;
    public static final int deliveryType = R.string.delivery_type;
    public static final int dueDateHint = R.string.due_date_hint;
    public static final int dueDateLabel = R.string.due_date_label;
    public static final int dueDateMethodHint = R.string.due_date_method_hint;
    public static final int dueDateMethodLabel = R.string.due_date_method_label;
    public static final int extraHint = R.string.extra_hint;
    public static final int extraLabel = R.string.extra_label;
    public static final int height = R.string.height;
    public static final int heightHint = R.string.height_hint;
    public static final int heightLabel = R.string.height_label;
    /**
     * This is the one field named in snake_case, the same as its resource.
     */
    public static final int my_health = R.string.my_health;
    public static final int nicknameLabel = R.string.nickname_label;
    public static final int periodLength = R.string.period_length;
    /**
     * These two fields hold different resources, so editing one string does not change the other.
     */
    public static final int save = R.string.save;
    public static final int saveLabel = R.string.save_label;
    public static final int selectPlaceholder = R.string.select_placeholder;
    public static final int trackPeriod = R.string.track_period;
    public static final int trackPregnancyTitle = R.string.track_pregnancy_title;
    public static final int weeksPickerTitle = R.string.weeks_picker_title;
    public static final int weeksPosition = R.string.weeks_position;
    public static final int weeksPositionValue = R.string.weeks_position_value;
    public static final int weeksPregnantLabel = R.string.weeks_pregnant_label;
    public static final int weight = R.string.weight;
    public static final int weightHint = R.string.weight_hint;
    public static final int weightLabel = R.string.weight_label;
    public static final int zeroDurationUnit = R.string.zero_duration_unit;
    /**
     * Each goal has a mode constant and a message constant placed next to each other.
     */
    public static final int modeTryingToConceive = R.string.goal_trying_to_conceive;
    public static final int messageTryingToConceive = R.string.message_trying_to_conceive;
    public static final int modeManagingMenopause = R.string.goal_managing_menopause;
    public static final int messageManagingMenopause = R.string.message_managing_menopause;
    public static final int modeTrackingMyCycle = R.string.goal_tracking_my_cycle;
    public static final int messageTrackingMyCycle = R.string.message_tracking_my_cycle;
    public static final int collectCycleInfoTitle = R.string.collect_cycle_info_title;
    public static final int addDetails = R.string.add_details;
    public static final int cancel = R.string.cancel;
    /**
     * boldTmc, boldTtc and boldMm hold the same ids as modeTrackingMyCycle, modeTryingToConceive
     * and modeManagingMenopause, so editing one of those strings changes both uses. boldTmp and
     * boldPp are the only fields for the pregnancy and postpartum goal resources.
     */
    public static final int boldTmc = R.string.goal_tracking_my_cycle;
    public static final int boldTtc = R.string.goal_trying_to_conceive;
    public static final int boldTmp = R.string.goal_tracking_pregnancy;
    public static final int boldPp = R.string.goal_postpartum;
    public static final int boldMm = R.string.goal_managing_menopause;
    public static final int goalManagementTitle = R.string.goal_management_title;
    public static final int goalManagementDescription = R.string.goal_management_description;
    public static final int postpartumInfoTitle = R.string.postpartum_info_title;
    public static final int postpartumInfoMessage = R.string.postpartum_info_message;
    public static final int emailLabel = R.string.email_label;
}
