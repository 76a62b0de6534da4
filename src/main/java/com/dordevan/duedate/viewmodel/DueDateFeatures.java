/*
 * Feature switch whose isEnabled() returns true with no condition.
 */
package com.dordevan.duedate.viewmodel;

public abstract class DueDateFeatures {

    public static boolean isEnabled() {
        return true;
    }
}
