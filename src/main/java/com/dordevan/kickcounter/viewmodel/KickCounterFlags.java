/*
 * Switch whose isEnabled always returns true, regardless of state.
 */
package com.dordevan.kickcounter.viewmodel;

public abstract class KickCounterFlags {
    public static boolean isEnabled() {
        return true;
    }
}
