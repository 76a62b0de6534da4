/*
 * Holds the fully qualified HealthPlanLandingViewModel class name in a static field.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanLandingViewModelKey {
    public static String className = "com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel";
}
