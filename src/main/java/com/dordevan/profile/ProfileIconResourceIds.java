package com.dordevan.profile;

/**
 * Two int constants, emptyIcon and fullIcon, whose values differ by one.
 */
public abstract class ProfileIconResourceIds {
    public static final int emptyIcon = 2131231325;
    public static final int fullIcon = 2131231326;
}
