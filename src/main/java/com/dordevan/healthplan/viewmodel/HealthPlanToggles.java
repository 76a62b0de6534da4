/*
 * Switch whose isEnabled always returns true, like HealthPlanFlags.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanToggles {
    public static boolean isEnabled() {
        return true;
    }
}
