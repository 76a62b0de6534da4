package com.dordevan.profile;

/**
 * Holds one int constant, titleText, given as a literal value.
 */
public abstract class ProfileTitleResourceId {
    public static final int titleText = 2131558672;
}
