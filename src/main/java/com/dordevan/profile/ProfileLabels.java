/*
 * Aliases profile-form string resource ids under camelCase names. Each static field copies one
 * R.string id, so form code refers to the field instead of the resource directly. The abstract
 * class holds only these constants and works as a namespace.
 */
package com.dordevan.profile;

/**
 * Labels and hints of the profile form fields, by name.
 */
public abstract class ProfileLabels {
    public static final int babyNicknameTitle = R.string.baby_nickname_title;
    public static final int cycleLengthTitle = R.string.cycle_length_title;
    public static final int cycleTypeTitle = R.string.cycle_type_title;
    public static final int deliveryDateTitle = R.string.delivery_date_title;
    public static final int deliveryTypeTitle = R.string.delivery_type_title;
    /**
     * Due date, due-date method, height, nickname and weight each have a hint field and a label
     * field, while the other entries are single titles.
     */
    public static final int dueDateHint = R.string.due_date_hint;
    public static final int dueDateLabel = R.string.due_date_label;
    public static final int dueDateMethodHint = R.string.due_date_method_hint;
    public static final int dueDateMethodLabel = R.string.due_date_method_label;
    public static final int heightHint = R.string.height_hint;
    public static final int heightLabel = R.string.height_label;
    public static final int nicknameHint = R.string.nickname_hint;
    public static final int nicknameLabel = R.string.nickname_label;
    public static final int periodLengthTitle = R.string.period_length_title;
    public static final int selectedPeriodDatesTitle = R.string.selected_period_dates_title;
    public static final int trackPeriodTitle = R.string.track_period_title;
    public static final int weightHint = R.string.weight_hint;
    public static final int weightLabel = R.string.weight_label;
}
