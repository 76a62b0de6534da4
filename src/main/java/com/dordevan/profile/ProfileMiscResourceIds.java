package com.dordevan.profile;

/**
 * Two int constants, dividerColor and dividerSize, given as literal values.
 */
public abstract class ProfileMiscResourceIds {
    public static final int dividerColor = 2131099726;
    public static final int dividerSize = 2131100520;
}
