package com.dordevan.profile;

/**
 * Holds one int constant, cancelButton, given as a literal value.
 */
public abstract class ProfileCancelResourceId {
    public static final int cancelButton = 2131951626;
}
