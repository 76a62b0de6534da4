package com.dordevan.profile;

/**
 * Holds one int constant, actionButton, given as a literal value.
 */
public abstract class ProfileActionResourceId {
    public static final int actionButton = 2131362116;
}
