/*
 * Switch whose isEnabled always returns true and takes no input.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanFlags {
    public static boolean isEnabled() {
        return true;
    }
}
