package com.dordevan.profile;

/**
 * Three int constants, optionOne through optionThree, holding consecutive values.
 */
public abstract class ProfileOptionResourceIds {
    public static final int optionOne = 2132083265;
    public static final int optionTwo = 2132083266;
    public static final int optionThree = 2132083267;
}
