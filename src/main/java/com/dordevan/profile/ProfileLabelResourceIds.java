package com.dordevan.profile;

/**
 * Five int constants: nameLabel, emailLabel and phoneLabel are literals, while weeksPlural and
 * daysPlural are copied from R.plurals.
 */
public abstract class ProfileLabelResourceIds {
    public static final int nameLabel = 2131886083;
    public static final int emailLabel = 2131886087;
    public static final int phoneLabel = 2131886107;
    public static final int weeksPlural = R.plurals.weeks;
    public static final int daysPlural = R.plurals.days;
}
